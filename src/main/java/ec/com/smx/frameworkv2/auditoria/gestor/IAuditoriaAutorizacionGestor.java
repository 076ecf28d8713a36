package ec.com.smx.frameworkv2.auditoria.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaAutorizacionDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

/**
 * Pages through authorization audit logs. The implementation returns null, not an empty result,
 * when nothing is found.
 */
public interface IAuditoriaAutorizacionGestor {

	/**
	 * Obtiene las autorizaciones auditadas
	 * 
	 * @param firsResult - valor primer registro
	 * @param maxResult - valor maximo registro de la consulta.
	 * @throws AuditException 
	 *  
	 */
	SearchResultDTO<LogAuditoriaAutorizacionDTO> findLogAuditoriaAutorizaciones(Integer firsResult, Integer maxResult) throws AuditException;
}

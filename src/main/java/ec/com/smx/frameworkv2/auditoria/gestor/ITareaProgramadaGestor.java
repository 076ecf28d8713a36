package ec.com.smx.frameworkv2.auditoria.gestor;

import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

/**
 * Maintenance tasks that move audit XML and XSL content between byte and String columns, or load
 * auditable XML from a file.
 */
public interface ITareaProgramadaGestor {

	/**
	 * @param companiaID
	 * @throws AuditException
	 *
	 */
	void actualizarAuditoriaXML(Integer companiaID) throws AuditException;

	/**
	 * @param companyId
	 *
	 */
	void transMigrationXSLPresentacionXSLPlantilla(Integer companyId);

	/**
	 * @param companyId
	 *
	 */
	void transXSLPlantillaXSLPresentacion(Integer companyId);

	/**
	 * @param filePath
	 * @param definicionId
	 * @param systemId
	 * @param entidadAuditada
	 * @param comId
	 * @param codigoTipoLog
	 * @throws AuditException
	 *
	 */

	void transXMLAuditablesArchivo(String filePath, String definicionId, String systemId, String entidadAuditada, Integer comId, Integer codigoTipoLog) throws AuditException;

}

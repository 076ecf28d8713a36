package ec.com.smx.frameworkv2.auditoria.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.ISearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchTemplateDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.frameworkv2.auditoria.common.enumeration.AuditTypeEnum;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogID;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditQueryException;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

/**
 * Esta Interface contiene la lógica que permite a los distintos aplicativos
 * realizar la auditoria de sus objetos.
 */
public interface IAuditoriaGestor {

	/**
	 * 
	 * Método que registra el log la auditoria dentro de la base.
	 * 
	 * @param logAuditoria
	 *            - la auditoria registrada
	 * @throws AuditException 
	 */
	void registrarAuditoria(LogAuditoriaDTO logAuditoria) throws AuditException;

	/**
	 * Método que registra una auditoria
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param systemId
	 *            - systemId
	 * @param entidadAuditada
	 *            - entidadAuditada
	 * @throws AuditException 
	 */
	void registrarAuditoria(Integer comId, String definicionId, Integer codigoTipoLog, String systemId, String entidadAuditada) throws AuditException;

	/**
	 * Permite realizar la auditoria de un objeto. Pasar los datos en una estructura.
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param systemId
	 *            - systemId
	 * @param dtoAnterior
	 *            - dtoAnterior
	 * @param dtoNuevo
	 *            - dtoNuevo
	 * @param indicador
	 *            - indicador, El valor es el de 'indicadorAuditaEstructura'
	 * @param usuario
	 *            - usuario
	 * @throws AuditException 
	 */
	void registrarLogAuditoria(Integer comId, String definicionId, Integer codigoTipoLog, String systemId, ISearchDTO dtoAnterior, ISearchDTO dtoNuevo,
			Boolean indicador, String usuario) throws AuditException;

	/**
	 * Permite realizar la auditoria de un objeto. La diferencia con el método anterior es que trabaja con la estructura del objeto directamente.
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param systemId
	 *            - systemId
	 * @param estructuraAnterior
	 *            - auditStructureAnterior
	 * @param estructuraNueva
	 *            - auditStructureNuevo
	 * @param changeId
	 *            - changeId
	 * @param indicador
	 *            - indicador. El valor es el de 'indicadorAuditaEstructura'
	 * @return boolean - true si se audito, caso contrario false
	 * @throws AuditException 
	 */
	boolean registrarLogAuditoria(Integer comId, String definicionId, Integer codigoTipoLog, String systemId, AuditStructure estructuraAnterior, AuditStructure estructuraNueva, String changeId, boolean indicador)
			throws AuditException;

	/**
	 * Registra la auditoria de la autorizacion
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param systemId
	 *            - systemId
	 * @param estructuraAnterior
	 *            - auditStructureAnterior
	 * @param estructuraNueva
	 *            - auditStructureNuevo
	 * @param changeId
	 *            - changeId
	 * @param autorizacionId
	 *            - El ID de la autorizacion
	 * @param indicador
	 *            - indicador. El valor es el de 'indicadorAuditaEstructura'
	 * @return boolean - true si se audito, caso contrario false
	 * @throws AuditException
	 *
	 */
	boolean registrarLogAuditoriaAutorizacion(Integer comId, String definicionId, Integer codigoTipoLog, String systemId, AuditStructure estructuraAnterior,
			AuditStructure estructuraNueva, String changeId, Integer autorizacionId, boolean indicador) throws AuditException;

	/**
	 * Obtiene el objeto a partir de su definicionId, y el ischangeDTO
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param systemId
	 *            - systemId
	 * @param entidadAuditada
	 *            - entidadAuditada
	 * @param dto
	 *            - DTO
	 * @return AuditStructure
	 * @throws AuditException
	 */
	<T extends ISearchDTO> AuditStructure obtenerObjetoAuditable(Integer comId, String definicionId, String systemId, String entidadAuditada, T dto)
			throws AuditException;

	<T extends ISearchDTO> AuditStructure obtenerObjectoAuditable(T dto, String entidadAuditada, Class clase) throws AuditException;

	/**
	 * Busca y obtiene un tipo Log por su companyId, definitionId y systemId.
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definitionId
	 * @param systemId
	 *            - systemId
	 * @return String.
	 * @throws AuditException 
	 */
	String findXmlEntityAudit(Integer comId, String definicionId, String systemId) throws AuditException;

	/**
	 * Permite realizar la auditoria de un objeto. Pasar los datos en una estructura.
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param systemId
	 *            - systemId
	 * @param dtoAnterior
	 *            - dtoAnterior
	 * @param dtoNuevo
	 *            - dtoNuevo
	 * @param usuario
	 *            - usuario
	 * @throws AuditException 
	 */
	void registrarLogAuditoria(Integer comId, String definicionId, Integer codigoTipoLog, String systemId, ISearchDTO dtoAnterior, ISearchDTO dtoNuevo,
			String usuario) throws AuditException;

	/**
	 * Buscar un registro de auditoria segun la definicion de parametros
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param entidadId
	 *            - entidadId
	 * @param campos
	 *            - campos
	 * @param rangoFechas
	 *            - rangoFechas
	 * @return LogAuditoria, objeto LogAuditoria encontrado, null de lo contrario.
	 * @throws AuditException
	 */
	LogAuditoriaDTO findEntityChangeHistoryUnique(Integer comId, String definicionId, Integer codigoTipoLog, Integer entidadId, Collection<String> campos,
			RangeValue<Timestamp> rangoFechas) throws AuditException;

	/**
	 * Buscar los registros de auditoria segun la definicion de parametros
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param entidadId
	 *            - entidadId
	 * @param campos
	 *            - campos
	 * @param rangoFechas
	 *            - rangoFechas
	 * @return SearchResultDTO<LogAuditoriaDTO>, objeto que contiene la lista con todos los registros de auditoria que coinciden con los parametros de
	 *         busqueda especificados
	 * @throws AuditException 
	 */
	SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistory(Integer comId, String definicionId, Integer codigoTipoLog, Integer entidadId, Collection<String> campos,
			RangeValue<Timestamp> rangoFechas) throws AuditException;

	/**
	 * Busca las autorizaciones de la entidad mediante un consulta nativa
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param systemId
	 *            - systemId
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param entidadId
	 *            - entidadId
	 * @param campos
	 *            - campos
	 * @param rangoFechas
	 *            - rangoFechas
	 * @return SearchResultDTO<LogAuditoriaDTO>
	 * 
	 */
	SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistoryQuery(Integer comId, String definicionId, String systemId, Integer codigoTipoLog, Integer entidadId,
			Collection<String> campos, RangeValue<Timestamp> rangoFechas) throws AuditException;

	/**
	 * Buscar los registros de auditoría.
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param indicador
	 *            - indicador
	 * @return LogAuditoria, objeto LogAuditoria encontrado
	 * @throws AuditException 
	 */
	LogAuditoriaDTO findEntityChangeHistoryLast(Integer comId, String definicionId, Boolean indicador) throws AuditException;

	/**
	 * Obtiene el detalle de una entidad segun su id
	 * 
	 * @param comId
	 *            - companyId
	 * @param logId
	 *            - logId
	 * @param systemId
	 *            - systemId
	 * @param parametros
	 *            - parametros
	 * @return detalle de la entidad
	 * @throws AuditException 
	 */
	String findEntityChangeHistoryDetail(Integer comId, Integer logId, String systemId, Map<String, String> parametros) throws AuditException;

	/**
	 * Obtiene la plantilla para la auditoria
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param systemId
	 *            - systemId
	 * @return plantilla en formato XML
	 * @throws AuditQueryException 
	 */
	String getAuditQueryTemplate(Integer comId, String definicionId, String systemId) throws AuditQueryException;

	/**
	 * Guarda el registro de una auditoria
	 * 
	 * @param definicionId
	 *            - definicionId
	 * @param id
	 *            - id
	 * @param entidad
	 *            - entidad
	 * @param plantillas
	 *            - plantillas
	 * @param systemId
	 *            - systemId
	 * @param usuario
	 *            - usuario
	 * @param descripcion
	 *            - descripcion
	 * @throws AuditQueryException 
	 */
	<T> void saveAuditQueryHistoric(String definicionId, TipoLogID id, T entidad, Collection<SearchTemplateDTO<?>> plantillas, String systemId, String usuario, String descripcion) throws AuditQueryException;

	/**
	 * Busca las autorizaciones de la entidad
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param systemId
	 *            - systemId
	 * @param tipo
	 *            - AuditTypeEnum
	 * 
	 * @return Collection<LogAuditoriaDTO>
	 * @throws AuditException
	 *
	 */
	Collection<LogAuditoriaDTO> getLogAudit(Integer comId, String definicionId, String systemId, AuditTypeEnum tipo) throws AuditException;

	/**
	 * Busca el detalle de las autorizaciones de la entidad
	 * 
	 * @param comId
	 *            - companyId
	 * @param logId
	 *            - logId
	 * @return Collection<LogAuditoriaContenidoDTO>
	 * @throws AuditException
	 *
	 */
	Collection<LogAuditoriaContenidoDTO> getLogAuditContent(Integer comId, Integer logId) throws AuditException;

	/***
	 * Buscar el tipo de historial (TipoLog)
	 * 
	 * @param comId
	 *            - companyId
	 * @param definicionId
	 *            - definicionId
	 * @param systemId
	 *            - systemId
	 * @return TipoLog, que tiene la configuracion que puede ser aplicada a un registro de tipo de entidad
	 * @throws AuditException
	 */
	TipoLogDTO findLogType(Integer comId, String definicionId, String systemId) throws AuditException;

	/**
	 * Obtiene la plantilla XSL de una definicion.
	 * 
	 * @param definitionId
	 *            - definitionId
	 * @throws AuditException
	 */
	String findXslTemplate(String definitionId) throws AuditException;

}

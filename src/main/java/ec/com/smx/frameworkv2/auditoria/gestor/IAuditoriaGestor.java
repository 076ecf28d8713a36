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
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param idContenido
	 *            - idContenido
	 * @param codigoCompania
	 *            - codigoCompania
	 * @param userId
	 *            - userId
	 * @param xml
	 *            - xml
	 * @throws AuditException 
	 */
	void registrarAuditoria(Integer codigoTipoLog, String idContenido, Integer codigoCompania, String userId, String xml) throws AuditException;

	/**
	 * Permite realizar la auditoria de un objeto. Pasar los datos en una estructura.
	 * 
	 * @param codigoCompania
	 *            - companyId
	 * @param idLogAuditoria
	 *            - idLogAuditoria
	 * @param tipoLogAuditoria
	 *            - tipoLogAuditoria
	 * @param idAtributosAuditables
	 *            - idAtributosAuditables
	 * @param objetoActual
	 *            - objetoActual
	 * @param objetoAnterior
	 *            - objetoAnterior
	 * @param compareInterfaces
	 *            - compareInterfaces, true para comparar tambien las propiedades de tipo interfaz
	 * @param idUsuario
	 *            - idUsuario
	 * @throws AuditException 
	 */
	void registrarLogAuditoria(Integer codigoCompania, String idLogAuditoria, Integer tipoLogAuditoria, String idAtributosAuditables, ISearchDTO objetoActual, ISearchDTO objetoAnterior,
			Boolean compareInterfaces, String idUsuario) throws AuditException;

	/**
	 * Permite realizar la auditoria de un objeto. La diferencia con el método anterior es que trabaja con la estructura del objeto directamente.
	 * 
	 * @param codigoCompania
	 *            - companyId
	 * @param idContenido
	 *            - idContenido
	 * @param tipoLogAuditoria
	 *            - tipoLogAuditoria
	 * @param idAtributosAuditables
	 *            - idAtributosAuditables
	 * @param objetoActual
	 *            - objetoActual
	 * @param objetoAnterior
	 *            - objetoAnterior
	 * @param idUsuario
	 *            - idUsuario
	 * @param guardarAuditoria
	 *            - guardarAuditoria, true para guardar la auditoria
	 * @return boolean - true si se audito, caso contrario false
	 * @throws AuditException 
	 */
	boolean registrarLogAuditoria(Integer codigoCompania, String idContenido, Integer tipoLogAuditoria, String idAtributosAuditables, AuditStructure objetoActual, AuditStructure objetoAnterior, String idUsuario, boolean guardarAuditoria)
			throws AuditException;

	/**
	 * Registra la auditoria de la autorizacion
	 * 
	 * @param codigoCompania
	 *            - companyId
	 * @param idLogAuditoria
	 *            - idLogAuditoria
	 * @param tipoLogAuditoria
	 *            - tipoLogAuditoria
	 * @param idAtributosAuditables
	 *            - idAtributosAuditables
	 * @param objetoActual
	 *            - objetoActual
	 * @param objetoAnterior
	 *            - objetoAnterior
	 * @param idUsuario
	 *            - idUsuario
	 * @param codigoAutorizacion
	 *            - El ID de la autorizacion
	 * @param guardarAuditoria
	 *            - guardarAuditoria, true para guardar la auditoria
	 * @return boolean - true si se audito, caso contrario false
	 * @throws AuditException
	 *
	 */
	boolean registrarLogAuditoriaAutorizacion(Integer codigoCompania, String idLogAuditoria, Integer tipoLogAuditoria, String idAtributosAuditables, AuditStructure objetoActual,
			AuditStructure objetoAnterior, String idUsuario, Integer codigoAutorizacion, boolean guardarAuditoria) throws AuditException;

	/**
	 * Obtiene el objeto a partir de su definicionId, y el ischangeDTO
	 * 
	 * @param companyId
	 *            - companyId
	 * @param systemId
	 *            - systemId
	 * @param accessItemId
	 *            - accessItemId
	 * @param definicionId
	 *            - definicionId
	 * @param auditObjectDTO
	 *            - DTO
	 * @return AuditStructure
	 * @throws AuditException
	 */
	<T extends ISearchDTO> AuditStructure obtenerObjetoAuditable(Integer companyId, String systemId, String accessItemId, String definicionId, T auditObjectDTO)
			throws AuditException;

	<T extends ISearchDTO> AuditStructure obtenerObjectoAuditable(T objectDTO, String xmlTipoLogDTOAuditado, Class auditEntity) throws AuditException;

	/**
	 * Busca y obtiene un tipo Log por su companyId, definitionId y systemId.
	 * 
	 * @param companiaId
	 *            - companyId
	 * @param systemId
	 *            - systemId
	 * @param definicionID
	 *            - definicionId
	 * @return String.
	 * @throws AuditException 
	 */
	String findXmlEntityAudit(Integer companiaId, String systemId, String definicionID) throws AuditException;

	/**
	 * Permite realizar la auditoria de un objeto. Pasar los datos en una estructura.
	 * 
	 * @param codigoCompania
	 *            - companyId
	 * @param idLogAuditoria
	 *            - idLogAuditoria
	 * @param tipoLogAuditoria
	 *            - tipoLogAuditoria
	 * @param idAtributosAuditables
	 *            - idAtributosAuditables
	 * @param objetoActual
	 *            - objetoActual
	 * @param objetoAnterior
	 *            - objetoAnterior
	 * @param idUsuario
	 *            - idUsuario
	 * @throws AuditException 
	 */
	void registrarLogAuditoria(Integer codigoCompania, String idLogAuditoria, Integer tipoLogAuditoria, String idAtributosAuditables, ISearchDTO objetoActual, ISearchDTO objetoAnterior,
			String idUsuario) throws AuditException;

	/**
	 * Buscar un registro de auditoria segun la definicion de parametros
	 * 
	 * @param companyId
	 *            - companyId
	 * @param idContenido
	 *            - idContenido
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param secuencialLogAuditoria
	 *            - secuencialLogAuditoria
	 * @param lstAuditados
	 *            - lstAuditados
	 * @param rangoFechaRegistro
	 *            - rangoFechaRegistro
	 * @return LogAuditoria, objeto LogAuditoria encontrado, null de lo contrario.
	 * @throws AuditException
	 */
	LogAuditoriaDTO findEntityChangeHistoryUnique(Integer companyId, String idContenido, Integer codigoTipoLog, Integer secuencialLogAuditoria, Collection<String> lstAuditados,
			RangeValue<Timestamp> rangoFechaRegistro) throws AuditException;

	/**
	 * Buscar los registros de auditoria segun la definicion de parametros
	 * 
	 * @param companyId
	 *            - companyId
	 * @param idContenido
	 *            - idContenido
	 * @param firstResult
	 *            - firstResult
	 * @param maxResults
	 *            - maxResults
	 * @param lstAuditados
	 *            - lstAuditados
	 * @param rangoFechaRegistro
	 *            - rangoFechaRegistro
	 * @return SearchResultDTO<LogAuditoriaDTO>, objeto que contiene la lista con todos los registros de auditoria que coinciden con los parametros de
	 *         busqueda especificados
	 * @throws AuditException 
	 */
	SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistory(Integer companyId, String idContenido, Integer firstResult, Integer maxResults, Collection<String> lstAuditados,
			RangeValue<Timestamp> rangoFechaRegistro) throws AuditException;

	/**
	 * Busca los registros de auditoria filtrados por la definicion del tipo de log
	 * 
	 * @param companyId
	 *            - companyId
	 * @param idContenido
	 *            - idContenido
	 * @param definicionId
	 *            - definicionId
	 * @param firstResult
	 *            - firstResult
	 * @param maxResults
	 *            - maxResults
	 * @param lstAuditados
	 *            - lstAuditados
	 * @param rangoFechaRegistro
	 *            - rangoFechaRegistro
	 * @return SearchResultDTO<LogAuditoriaDTO>
	 * 
	 */
	SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistoryQuery(Integer companyId, String idContenido, String definicionId, Integer firstResult, Integer maxResults,
			Collection<String> lstAuditados, RangeValue<Timestamp> rangoFechaRegistro) throws AuditException;

	/**
	 * Buscar los registros de auditoría.
	 * 
	 * @param companyId
	 *            - companyId
	 * @param idContenido
	 *            - idContenido
	 * @param loadDetail
	 *            - loadDetail
	 * @return LogAuditoria, objeto LogAuditoria encontrado
	 * @throws AuditException 
	 */
	LogAuditoriaDTO findEntityChangeHistoryLast(Integer companyId, String idContenido, Boolean loadDetail) throws AuditException;

	/**
	 * Obtiene el detalle de una entidad segun su id
	 * 
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @param secuencialLogAuditoria
	 *            - secuencialLogAuditoria
	 * @param idXSL
	 *            - idXSL
	 * @param parametros
	 *            - parametros
	 * @return detalle de la entidad
	 * @throws AuditException 
	 */
	String findEntityChangeHistoryDetail(Integer codigoTipoLog, Integer secuencialLogAuditoria, String idXSL, Map<String, String> parametros) throws AuditException;

	/**
	 * Obtiene la plantilla para la auditoria
	 * 
	 * @param companiaId
	 *            - companyId
	 * @param systemId
	 *            - systemId
	 * @param definicionId
	 *            - definicionId
	 * @return plantilla en formato XML
	 * @throws AuditQueryException 
	 */
	String getAuditQueryTemplate(Integer companiaId, String systemId, String definicionId) throws AuditQueryException;

	/**
	 * Guarda el registro de una auditoria
	 * 
	 * @param userId
	 *            - userId
	 * @param tipoLogID
	 *            - tipoLogID
	 * @param entity
	 *            - entity
	 * @param lstSearchTemplateDTO
	 *            - lstSearchTemplateDTO
	 * @param xmlAuditTemplate
	 *            - xmlAuditTemplate
	 * @param contenidoId
	 *            - contenidoId
	 * @param observacion
	 *            - observacion
	 * @throws AuditQueryException 
	 */
	<T> void saveAuditQueryHistoric(String userId, TipoLogID tipoLogID, T entity, Collection<SearchTemplateDTO<?>> lstSearchTemplateDTO, String xmlAuditTemplate, String contenidoId, String observacion) throws AuditQueryException;

	/**
	 * Busca los logs de auditoria de una definicion, segun el tipo de auditoria
	 * 
	 * @param companyId
	 *            - companyId
	 * @param systemId
	 *            - systemId
	 * @param definicionId
	 *            - definicionId
	 * @param auditTypeEnum
	 *            - AuditTypeEnum
	 * 
	 * @return Collection<LogAuditoriaDTO>
	 * @throws AuditException
	 *
	 */
	Collection<LogAuditoriaDTO> getLogAudit(Integer companyId, String systemId, String definicionId, AuditTypeEnum auditTypeEnum) throws AuditException;

	/**
	 * Busca el contenido de un log de auditoria
	 * 
	 * @param companyId
	 *            - companyId
	 * @param secuencialLogAuditoria
	 *            - secuencialLogAuditoria
	 * @return Collection<LogAuditoriaContenidoDTO>
	 * @throws AuditException
	 *
	 */
	Collection<LogAuditoriaContenidoDTO> getLogAuditContent(Integer companyId, Integer secuencialLogAuditoria) throws AuditException;

	/***
	 * Buscar el tipo de historial (TipoLog)
	 * 
	 * @param companyId
	 *            - companyId
	 * @param systemId
	 *            - systemId
	 * @param definicionId
	 *            - definicionId
	 * @return TipoLog, que tiene la configuracion que puede ser aplicada a un registro de tipo de entidad
	 * @throws AuditException
	 */
	TipoLogDTO findLogType(Integer companyId, String systemId, String definicionId) throws AuditException;

	/**
	 * Obtiene la plantilla XSL por su codigo de plantilla.
	 * 
	 * @param xslTemplateCode
	 *            - xslTemplateCode
	 * @throws AuditException
	 */
	String findXslTemplate(String xslTemplateCode) throws AuditException;

}

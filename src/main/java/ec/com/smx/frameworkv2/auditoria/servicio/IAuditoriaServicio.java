/*
 * Declares the audit operations that the tests drive through the shipped context. Changes can be
 * recorded from a ready DTO, from raw XML or by comparing two audit structures, and query audits
 * can be stored. The change history of a content can be read page by page, by definition or as its
 * last log, and one log can be rendered through an XSL template. In the tests, a missing required
 * value raises AuditException on most reads, while the query-template and query-history operations
 * use AuditQueryException.
 */
package ec.com.smx.frameworkv2.auditoria.servicio;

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
 * Audit services offered to the applications: record changes and queries, read the change history
 * and render it through the XSL templates of the log types.
 */
public interface IAuditoriaServicio {

	/**
	 * Persists the header and its content rows. In the tests the header's sequence is written back
	 * into the given DTO, and the first content row is numbered 1 under that sequence.
	 */
	void registrarAuditoria(LogAuditoriaDTO logAuditoriaDTO) throws AuditException;

	/**
	 * Stores one log with a single content row that keeps both the XML text and its bytes. A null
	 * company makes it fail with AuditException, and no row is left.
	 */
	void registrarAuditoria(Integer codigoTipoLog, String idContenido, Integer codigoCompania, String userId, String xml)
			throws AuditException;

	/**
	 * Stores the fields that differ between the two structures only when guardarAuditoria is true.
	 * The tests get true for any difference, even when nothing is saved, and false when the
	 * objects are equal.
	 */
	boolean registrarLogAuditoria(Integer codigoCompania, String idContenido, Integer codigoTipoLog, String idAtributosAuditables,
			AuditStructure objetoActual, AuditStructure objetoAnterior, String idUsuario, boolean guardarAuditoria)
			throws AuditException;

	/**
	 * Does what registrarLogAuditoria does and also stores an authorization row. That row is
	 * linked to the log's sequence, carries codigoAutorizacion and has status ACT.
	 */
	boolean registrarLogAuditoriaAutorizacion(Integer codigoCompania, String idLogAuditoria, Integer tipoLogAuditoria,
			String idAtributosAuditables, AuditStructure objetoActual, AuditStructure objetoAnterior, String idUsuario,
			Integer codigoAutorizacion, boolean guardarAuditoria) throws AuditException;

	/**
	 * Matches on company, content, log type and sequence within the date range. It returns null
	 * when nothing matches, for example when the log type differs.
	 */
	LogAuditoriaDTO findEntityChangeHistoryUnique(Integer companyId, String idContenido, Integer codigoTipoLog,
			Integer secuencialLogAuditoria, Collection<String> lstAuditados, RangeValue<Timestamp> rangoFechaRegistro)
			throws AuditException;

	/**
	 * Returns a content's logs newest first, with the full count. firstResult skips that many
	 * rows, and lstAuditados keeps logs whose XML holds a value, ignoring case (LAPIZ matches
	 * lapiz). It returns null when nothing matches; a null company or firstResult raises
	 * AuditException.
	 */
	SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistory(Integer companyId, String idContenido, Integer firstResult,
			Integer maxResults, Collection<String> lstAuditados, RangeValue<Timestamp> rangoFechaRegistro) throws AuditException;

	/**
	 * Limits the history to the log types of a definition, and a null idContenido spans every
	 * content of it. A null definition raises AuditException.
	 */
	SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistoryQuery(Integer companyId, String idContenido, String definicionId,
			Integer firstResult, Integer maxResults, Collection<String> lstAuditados, RangeValue<Timestamp> rangoFechaRegistro)
			throws AuditException;

	/**
	 * Returns the newest log of the content, with its content rows when loadDetail is true, or
	 * null if the content has no log.
	 */
	LogAuditoriaDTO findEntityChangeHistoryLast(Integer companyId, String idContenido, Boolean loadDetail) throws AuditException;

	/**
	 * Applies the format template of the log's type to its XML, passing parametros as XSL
	 * parameters. A null or empty idXSL still renders in the tests, and a missing template or log
	 * raises AuditException.
	 */
	String findEntityChangeHistoryDetail(Integer codigoTipoLog, Integer secuencialLogAuditoria, String idXSL,
			Map<String, String> parametros) throws AuditException;

	/**
	 * Reads the fields named in the configuration XML from the DTO. An empty configuration gives
	 * null.
	 */
	@SuppressWarnings("rawtypes")
	<T extends ISearchDTO> AuditStructure obtenerObjectoAuditable(T objectDTO, String xmlTipoLogDTOAuditado, Class auditEntity)
			throws AuditException;

	/**
	 * Returns the configuration of a definition; an empty systemId raises AuditQueryException.
	 */
	String findAuditQueryTemplate(Integer companiaId, String systemId, String definicionId) throws AuditQueryException;

	<T> void transCreateAuditQueryHistoric(String userId, TipoLogID tipoLogID, T entityObjectAudit,
			Collection<SearchTemplateDTO<?>> lstSearchTemplateDTO, String xmlAuditTemplate, String contenidoId, String observacion)
			throws AuditQueryException;

	<T extends ISearchDTO> AuditStructure obtenerObjetoAuditable(Integer companyId, String systemId, String accessItemId,
			String definicionId, T auditObjectDTO) throws AuditException;

	/**
	 * Filters the definition's logs by log kind: ARD returns registration types and ACD returns
	 * consultation types. A null kind raises AuditException.
	 */
	Collection<LogAuditoriaDTO> findLogAudit(Integer companyId, String systemId, String definicionId, AuditTypeEnum auditTypeEnum)
			throws AuditException;

	Collection<LogAuditoriaContenidoDTO> findLogAuditContent(Integer companyId, Integer secuencialLogAuditoria)
			throws AuditException;

	String findXmlEntityAudit(Integer companiaId, String systemId, String definicionID) throws AuditException;

	TipoLogDTO findLogType(Integer companyId, String systemId, String definicionId) throws AuditException;

	/**
	 * The tests pass the template code as the format code followed by the company.
	 */
	String findXslTemplate(String xslTemplateCode) throws AuditException;
}

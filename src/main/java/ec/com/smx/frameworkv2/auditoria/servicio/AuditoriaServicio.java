/*
 * Exposes the audit operations of IAuditoriaServicio by forwarding each call, with its arguments
 * in the same order and without checks or changes, to the IAuditoriaGestor held in
 * auditoriaGestor. The service keeps no other state, so results and exceptions are exactly those
 * of the gestor. The gestor must be injected through setAuditoriaGestor before any interface
 * method is called. Some methods reach gestor methods of another name, such as find to get and
 * transCreate to save.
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
import ec.com.smx.frameworkv2.auditoria.gestor.IAuditoriaGestor;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

public class AuditoriaServicio implements IAuditoriaServicio{
	
	/**
	 * Single collaborator that receives every call; while it is null, each interface method fails
	 * with a NullPointerException.
	 */
	private IAuditoriaGestor auditoriaGestor;
	

	/**
	 * Returns the same gestor instance that was set, so callers share it with this service.
	 */
	public IAuditoriaGestor getAuditoriaGestor() {
		return auditoriaGestor;
	}

	public void setAuditoriaGestor(IAuditoriaGestor auditoriaGestor) {
		this.auditoriaGestor = auditoriaGestor;
	}

	@Override
	public void registrarAuditoria(LogAuditoriaDTO logAuditoriaDTO) throws AuditException {
		// Any AuditException thrown by the gestor reaches the caller unchanged.
		this.auditoriaGestor.registrarAuditoria(logAuditoriaDTO);
	}

	/**
	 * Overload that passes the log fields one by one instead of as a LogAuditoriaDTO.
	 */
	@Override
	public void registrarAuditoria(Integer codigoTipoLog, String idContenido,
			Integer codigoCompania, String userId, String xml)
			throws AuditException {
		this.auditoriaGestor.registrarAuditoria(codigoTipoLog, idContenido, codigoCompania, userId, xml);
	}

	@Override
	public boolean registrarLogAuditoria(
			Integer codigoCompania,
			String idContenido,
			Integer codigoTipoLog,
			String idAtributosAuditables, 
			AuditStructure objetoActual,
			AuditStructure objetoAnterior, 
			String idUsuario,
			boolean guardarAuditoria) throws AuditException {
		
		// The boolean result comes straight from the gestor; guardarAuditoria is only passed on
		// and is not read here.
		return this.auditoriaGestor.registrarLogAuditoria(codigoCompania, idContenido, codigoTipoLog, idAtributosAuditables, objetoActual, objetoAnterior, idUsuario, guardarAuditoria);
	}
	
	/**
	 * Same forwarding as registrarLogAuditoria, with codigoAutorizacion placed between idUsuario
	 * and guardarAuditoria in the gestor call.
	 */
	@Override
	public boolean registrarLogAuditoriaAutorizacion(
			Integer codigoCompania,
			String idLogAuditoria,
			Integer tipoLogAuditoria,
			String idAtributosAuditables, 
			AuditStructure objetoActual,
			AuditStructure objetoAnterior, 
			String idUsuario,
			Integer codigoAutorizacion,
			boolean guardarAuditoria) throws AuditException {
		
		return this.auditoriaGestor.registrarLogAuditoriaAutorizacion(codigoCompania, idLogAuditoria, tipoLogAuditoria, idAtributosAuditables, objetoActual, objetoAnterior, idUsuario, codigoAutorizacion, guardarAuditoria);
	}
	
	@Override
	public LogAuditoriaDTO findEntityChangeHistoryUnique(
			Integer companyId, String idContenido,
			Integer codigoTipoLog,
			Integer secuencialLogAuditoria,
			Collection<String> lstAuditados,
			RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {
		
		// Returns one LogAuditoriaDTO rather than the paged SearchResultDTO that
		// findEntityChangeHistory returns.
		return this.auditoriaGestor.findEntityChangeHistoryUnique(companyId, idContenido, codigoTipoLog, secuencialLogAuditoria, lstAuditados, rangoFechaRegistro);
	}

	@Override
	public SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistory(Integer companyId, 
																	String idContenido, 
																	Integer firstResult, 
																	Integer maxResults,
																	Collection<String> lstAuditados,
																	RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {
		
		// firstResult and maxResults are not checked here, so null or negative paging values reach
		// the gestor as given.
		return this.auditoriaGestor.findEntityChangeHistory(companyId, idContenido, firstResult, maxResults, lstAuditados, rangoFechaRegistro);
	}
	
	@Override
	public SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistoryQuery(Integer companyId, 
																	String idContenido, 
																	String definicionId,
																	Integer firstResult, 
																	Integer maxResults,
																	Collection<String> lstAuditados,
																	RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {
		
		// Differs from findEntityChangeHistory only by definicionId, passed in third position.
		return this.auditoriaGestor.findEntityChangeHistoryQuery(companyId, idContenido, definicionId, firstResult, maxResults, lstAuditados, rangoFechaRegistro);
	}
	
	@Override
	public LogAuditoriaDTO findEntityChangeHistoryLast(Integer companyId,
			                                           String idContenido,
			                                           Boolean loadDetail) throws AuditException {

		// loadDetail is a boxed Boolean and is forwarded as is, including null.
		return this.auditoriaGestor.findEntityChangeHistoryLast(companyId, idContenido, loadDetail);
	}
	
	@Override
	public String findEntityChangeHistoryDetail(Integer codigoTipoLog,
												Integer secuencialLogAuditoria,
												String idXSL, Map<String, String> parametros) throws AuditException {
		
		// The String result and the parametros map go through untouched.
		return this.auditoriaGestor.findEntityChangeHistoryDetail(codigoTipoLog, secuencialLogAuditoria,idXSL, parametros);
	}

	/**
	 * The raw-types warning is suppressed because auditEntity is declared as a raw Class. This
	 * method, spelled Objecto, takes an XML string and is separate from obtenerObjetoAuditable,
	 * which looks up by company, system, access item and definition.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public <T extends ISearchDTO> AuditStructure obtenerObjectoAuditable(T objectDTO,String xmlTipoLogDTOAuditado, Class auditEntity) throws AuditException {
		return this.auditoriaGestor.obtenerObjectoAuditable(objectDTO, xmlTipoLogDTOAuditado, auditEntity);
	}

	@Override
	public String findAuditQueryTemplate(Integer companiaId, String systemId, String definicionId) throws AuditQueryException {
		// Maps the find name onto the gestor's getAuditQueryTemplate and throws
		// AuditQueryException instead of AuditException.
		return this.auditoriaGestor.getAuditQueryTemplate(companiaId, systemId, definicionId);
	}
	

	@Override
	public <T> void transCreateAuditQueryHistoric(String userId,
			TipoLogID tipoLogID, T entityObjectAudit,
			Collection<SearchTemplateDTO<?>> lstSearchTemplateDTO,
			String xmlAuditTemplate, String contenidoId, String observacion) throws AuditQueryException {
		// Forwards to the gestor's saveAuditQueryHistoric; nothing is returned.
		this.auditoriaGestor.saveAuditQueryHistoric(userId, tipoLogID, entityObjectAudit, lstSearchTemplateDTO, xmlAuditTemplate, contenidoId, observacion);
	}

	@Override
	public <T extends ISearchDTO> AuditStructure obtenerObjetoAuditable(Integer companyId, String systemId, String accessItemId,
            String definicionId, T auditObjectDTO) throws AuditException {
		return this.auditoriaGestor.obtenerObjetoAuditable(companyId, systemId, accessItemId, definicionId, auditObjectDTO);
	}

	@Override
	public Collection<LogAuditoriaDTO> findLogAudit(Integer companyId, String systemId, String definicionId, AuditTypeEnum auditTypeEnum) throws AuditException {
		// Maps onto the gestor's getLogAudit, passing auditTypeEnum along.
		return this.auditoriaGestor.getLogAudit(companyId, systemId, definicionId, auditTypeEnum);
	}

	@Override
	public Collection<LogAuditoriaContenidoDTO> findLogAuditContent(Integer companyId, Integer secuencialLogAuditoria) throws AuditException {
		// Maps onto the gestor's getLogAuditContent, keyed by company and log sequence number.
		return this.auditoriaGestor.getLogAuditContent(companyId, secuencialLogAuditoria);
	}
	
	@Override
	public String findXmlEntityAudit(Integer companiaId, String systemId,
			String definicionID) throws AuditException {
		return this.auditoriaGestor.findXmlEntityAudit(companiaId, systemId, definicionID);
	}

	@Override
	public TipoLogDTO findLogType(Integer companyId, String systemId, String definicionId) throws AuditException {
		// Same company, system and definition key as findXmlEntityAudit, but returns a TipoLogDTO.
		return this.auditoriaGestor.findLogType(companyId, systemId, definicionId);
	}

	@Override
	public String findXslTemplate(String xslTemplateCode) throws AuditException {
		return this.auditoriaGestor.findXslTemplate(xslTemplateCode);
	}
}

/*
 * Records audit entries and reads them back. The registration methods turn a current/previous
 * object pair into an XML diff through AuditXML. They wrap that diff in a LogAuditoriaDTO header
 * holding one LogAuditoriaContenidoDTO child and persist both through the injected DataGestor; the
 * authorization variant also stores a LogAuditoriaAutorizacionDTO tied to the header's sequence.
 * Lookup methods resolve TipoLogDTO configuration by company, system and definition id to fetch
 * the auditable-attribute XML, and history queries go to LogAuditoriaContenidoDAO. Detail
 * rendering loads the stored XML of one sequence and applies the log type's XSL template. The
 * three collaborators are set by setters and must be wired before the methods that use them run.
 */
package ec.com.smx.frameworkv2.auditoria.gestor;

import ec.com.kruger.common.xml.transformer.XmlTransformer;
import ec.com.kruger.utilitario.dao.commons.dto.ISearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchTemplateDTO;
import ec.com.kruger.utilitario.dao.commons.exception.DAOException;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.common.util.TransformerUtil;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.frameworkv2.auditoria.common.enumeration.AuditTypeEnum;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditLogConstant;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditQueryBuilder;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditXML;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaAutorizacionDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogFormatoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.LogAuditoriaContenidoID;
import ec.com.smx.frameworkv2.auditoria.dto.id.LogAuditoriaID;
import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogFormatoID;
import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogID;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditQueryException;
import ec.com.smx.frameworkv2.auditoria.persistence.dao.LogAuditoriaContenidoDAO;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import javax.xml.transform.TransformerException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.jdom.Document;

public class AuditoriaGestor implements IAuditoriaGestor{


	/**
	 * Persistence gateway behind every create and every example-based findObjects/findUnique in
	 * this class; it stays null until setDataGestor is called.
	 */
	private DataGestor dataGestor;
	
	/**
	 * History queries are handed to this DAO with their arguments unchanged; this class adds no
	 * filtering or paging of its own.
	 */
	private LogAuditoriaContenidoDAO logAuditoriaContenidoDAO;
	
	/**
	 * Used only by findXslTemplate, which calls getCurrentSession, so that call needs a Hibernate
	 * session bound to the current context or it ends in AuditException.
	 */
	private SessionFactory sessionFactory;
	
	
	/**
	 * @return the dataGestor
	 */
	public DataGestor getDataGestor() {
		return dataGestor;
	}

	/**
	 * @param dataGestor the dataGestor to set
	 */
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	
	
	public LogAuditoriaContenidoDAO getLogAuditoriaContenidoDAO() {
		return logAuditoriaContenidoDAO;
	}
	
	public void setLogAuditoriaContenidoDAO(LogAuditoriaContenidoDAO logAuditoriaContenidoDAO) {
		this.logAuditoriaContenidoDAO = logAuditoriaContenidoDAO;
	}


	/**
	 * Creates the header first, then reads its secuencialLogAuditoria back after create and uses
	 * it to key the content child. Only DAOException is wrapped into AuditException; anything else
	 * escapes unchanged.
	 */
	@Override
	public void registrarAuditoria(LogAuditoriaDTO logAuditoriaDTO)
			throws AuditException {

		try {
			
			//SE GUARDA LA AUDITORIA
			dataGestor.create(logAuditoriaDTO);
			
			// Only element 0 is read, so any further content elements are not stored. An empty
			// collection makes this throw IndexOutOfBoundsException, which is not caught here.
			LogAuditoriaContenidoDTO auditoriaContenidoDTO = (LogAuditoriaContenidoDTO) CollectionUtils.get(logAuditoriaDTO.getColLogAuditoriaContenidoDTOs(), 0);
			
			
			
			
			// The child is keyed by the header sequence read after the first create. Persisting
			// the child before the header would leave this key without its header value.
			auditoriaContenidoDTO.getId().setSecuencialLogAuditoria(logAuditoriaDTO.getId().getSecuencialLogAuditoria());
			// The content sub-sequence is always 1, because each header written through this
			// method carries exactly one content row.
			auditoriaContenidoDTO.getId().setSecuencialLogAuditoriaCont(1);
			dataGestor.create(auditoriaContenidoDTO);
			
			
			
		} catch (DAOException e) {
			// Reached when either create fails. If the child insert is the one that fails, the
			// header create has already run, and whether it survives depends on the enclosing
			// transaction.
			LogFramework.getLogger().info("No se pudo registrar auditoria: "+e);
			throw new AuditException(e);
		}
	}

	/**
	 * Builds the header and its single content element from scalar arguments and delegates to the
	 * DTO overload. The company id is copied into both keys, so header and content always share
	 * it.
	 */
	@Override
	public void registrarAuditoria(Integer codigoTipoLog, String idContenido,
			Integer codigoCompania, String userId, String xml) throws AuditException {
		try {
			LogAuditoriaDTO auditoriaDTO = new LogAuditoriaDTO();
	        auditoriaDTO.setId(new LogAuditoriaID());
	        auditoriaDTO.getId().setComid(codigoCompania); 
	        auditoriaDTO.setUsuarioRegistro(userId);
	        auditoriaDTO.setCodigoTipoLog(codigoTipoLog);
	        auditoriaDTO.setIdContenido(idContenido);
	        auditoriaDTO.setColLogAuditoriaContenidoDTOs(new ArrayList<LogAuditoriaContenidoDTO>(1));
	        LogAuditoriaContenidoDTO auditoriaContenidoDTO = new LogAuditoriaContenidoDTO();
	        auditoriaContenidoDTO.setId(new LogAuditoriaContenidoID());
	        auditoriaContenidoDTO.getId().setComid(auditoriaDTO.getId().getComid());
	        // getBytes uses the platform default charset, and obtenerLog later decodes with new
	        // String(bytes), so stored bytes round-trip only under the same default charset. A
	        // null xml fails here with NullPointerException, which the AuditException handler
	        // below does not catch.
	        auditoriaContenidoDTO.setXmlDatos(xml.getBytes());
	        auditoriaContenidoDTO.setDatosXml(xml);
	        auditoriaDTO.getColLogAuditoriaContenidoDTOs().add(auditoriaContenidoDTO);
	        registrarAuditoria(auditoriaDTO);
		} catch (AuditException e){
			// The handler only logs and rethrows the same instance, so callers see the original
			// AuditException.
			LogFramework.getLogger().info("No se pudo registrar auditoria: "+e);
			throw e;
		}
		
	}
	
	/**
	 * Same header/content construction as the scalar registrarAuditoria, followed by an
	 * authorization row that references the newly created header. Both AuditException and
	 * DAOException are logged at error level.
	 */
	private void registrarAuditoriaAutorizacion(Integer codigoTipoLog, String idContenido,
			Integer codigoCompania, String userId, String xmlResultadoAuditoria,Integer codigoAutorizacion) throws AuditException {
		try {
			//SE OBTIENE LA ENTIDAD DE AUDITORIA
			LogAuditoriaDTO auditoriaDTO = new LogAuditoriaDTO();
	        auditoriaDTO.setId(new LogAuditoriaID());
	        auditoriaDTO.getId().setComid(codigoCompania); 
	        auditoriaDTO.setUsuarioRegistro(userId);
	        auditoriaDTO.setCodigoTipoLog(codigoTipoLog);
	        auditoriaDTO.setIdContenido(idContenido);
	        auditoriaDTO.setColLogAuditoriaContenidoDTOs(new ArrayList<LogAuditoriaContenidoDTO>(1));
	        LogAuditoriaContenidoDTO auditoriaContenidoDTO = new LogAuditoriaContenidoDTO();
	        auditoriaContenidoDTO.setId(new LogAuditoriaContenidoID());
	        auditoriaContenidoDTO.getId().setComid(auditoriaDTO.getId().getComid());
	        auditoriaContenidoDTO.setXmlDatos(xmlResultadoAuditoria.getBytes());
	        auditoriaContenidoDTO.setDatosXml(xmlResultadoAuditoria);
	        auditoriaDTO.getColLogAuditoriaContenidoDTOs().add(auditoriaContenidoDTO);
	        
	        //SE REGISTRA LA AUDITORIA
	        registrarAuditoria(auditoriaDTO);
	        


	        // The authorization id is filled through getId() without a setId call here. It takes
	        // the company and the header sequence, which exists only after registrarAuditoria
	        // above has run.
	        LogAuditoriaAutorizacionDTO logAuditoriaAutorizacionDTO = new LogAuditoriaAutorizacionDTO();
	        logAuditoriaAutorizacionDTO.setCodigoAutorizacion(codigoAutorizacion);
	        logAuditoriaAutorizacionDTO.getId().setComId(codigoCompania);
	        logAuditoriaAutorizacionDTO.getId().setSecuencialLogAuditoria(auditoriaDTO.getId().getSecuencialLogAuditoria());
	        // New authorization rows are always stored with status "ACT".
	        logAuditoriaAutorizacionDTO.setStatus("ACT");
	        
	        
	        //SE PERSISTE LA AUTORIZACION
			dataGestor.create(logAuditoriaAutorizacionDTO);
	        
	        
		} catch (AuditException e){
			LogFramework.getLogger().error("No se pudo registrar auditoria: "+e);
			throw e;
		}catch (DAOException e) {
			LogFramework.getLogger().error("No se pudo registrar auditoria: "+e);
			throw new AuditException(e);
		}
		
	}
	
	
	/**
	 * Validates the two keys, picks an XSL template for the log type, and loads the stored XML of
	 * the given sequence. It then transforms the XML with the template and returns the serialized
	 * result. Only TransformerException is wrapped here.
	 */
	private String obtenerLog(Integer codigoTipoLog,
			Integer secuencialLogAuditoria, String idXSL, Map<String,String> parametros)
			throws AuditException {
		if ((codigoTipoLog == null) || (secuencialLogAuditoria == null)) {
			throw new AuditException("Verifique los parametros codigoTipoLog, secuencialLogAuditoria no pueden estar vacios");
		}
		if (StringUtils.isEmpty(idXSL)) {
			LogFramework.getLogger().warn("el paramnetro idXSL esta vacio, se tomara la priema plantilla configurada en caso de existir mas de una plantilla");
		}
		TipoLogFormatoDTO tipoLogFormatoDTO = new TipoLogFormatoDTO();
		tipoLogFormatoDTO.setId(new TipoLogFormatoID());
		tipoLogFormatoDTO.getId().setCodigoTipoLog(codigoTipoLog);
		// idXSL is copied into the search example even when empty; the warning above tells the
		// caller that the first matching template will be used in that case.
		tipoLogFormatoDTO.getId().setCodigoTipoFormato(idXSL);
		Collection<TipoLogFormatoDTO> tipoLogFormatoDTOs = null;
		String plainTextXSLCrossXML = null;
		try {
			tipoLogFormatoDTOs = dataGestor.findObjects(tipoLogFormatoDTO);
			if (CollectionUtils.isNotEmpty(tipoLogFormatoDTOs)) {
				// When several templates match, only a warning is logged and element 0 wins, so
				// the chosen template depends on the order findObjects returns.
				if (CollectionUtils.size(tipoLogFormatoDTOs)>1) {
					LogFramework.getLogger().warn("Existe mas de una platilla XSTL configurada se tomara la priemra a menos que especifique el parametro isXSL");						
				}
				tipoLogFormatoDTO = (TipoLogFormatoDTO)CollectionUtils.get(tipoLogFormatoDTOs, 0);
			} else {
				throw new AuditException("No existe plantilla XSL configurada para el tipo de log " + codigoTipoLog);
			}
			LogAuditoriaContenidoDTO logAuditoriaContenidoDTO = new LogAuditoriaContenidoDTO();
			logAuditoriaContenidoDTO.setId(new LogAuditoriaContenidoID());
			// The content row is searched by secuencialLogAuditoria alone; company and
			// sub-sequence are left unset in the example.
			logAuditoriaContenidoDTO.getId().setSecuencialLogAuditoria(secuencialLogAuditoria);
			logAuditoriaContenidoDTO = dataGestor.findUnique(logAuditoriaContenidoDTO);
			if (logAuditoriaContenidoDTO == null) {
				throw new AuditException("No existe el log de auditoria " + secuencialLogAuditoria);
			}
			// Both the template and the stored data are byte arrays decoded with the platform
			// default charset before parsing.
			String contenidoXSL = new String(tipoLogFormatoDTO.getXslPlantillaPresentacion());
			String contenidoXML = new String(logAuditoriaContenidoDTO.getXmlDatos());
			Document docXML =  TransformerUtil.stringToXML(contenidoXML);
			Document docXSL =  TransformerUtil.stringToXML(contenidoXSL);
			Document result = null;
			// A non-null map, even an empty one, selects the overload that passes XSL parameters;
			// only null uses the parameterless transform.
			if(parametros!=null){
				 result =  TransformerUtil.transformar(docXML, docXSL, parametros);
			}else{
				 result =  TransformerUtil.transformar(docXML, docXSL);
			}
			plainTextXSLCrossXML = TransformerUtil.xmlToString(result);
		} catch (TransformerException e) {
			LogFramework.getLogger().info("No se puede transformar el XML: "+e);
			throw new AuditException(e);
		}
		return plainTextXSLCrossXML;
	}

	/**
	 * Returns true when AuditXML produces a non-null diff, whether or not it is persisted. For
	 * example, with guardarAuditoria false and a real change, it returns true with nothing stored.
	 * A null diff returns false.
	 */
	@Override
	public boolean registrarLogAuditoria(Integer codigoCompania,
			String idContenido, Integer tipoLogAuditoria,
			String idAtributosAuditables, AuditStructure objetoActual,
			AuditStructure objetoAnterior, String idUsuario, boolean guardarAuditoria)
			throws AuditException {
		
			// The Boolean constants are auto-unboxed into the primitive result.
			boolean isAuditable = Boolean.FALSE;
		try {
			String xml = null;

			try {
				
				xml = AuditXML.getInstancia().getDatosAuditablesXML(
						objetoActual, objetoAnterior, idAtributosAuditables);

				if (xml != null) {
					
					if(guardarAuditoria){
						LogFramework.getLogger().info("Guardar auditoria activada, parametro guardarAuditoria:TRUE");
						registrarAuditoria(tipoLogAuditoria,
								idContenido, codigoCompania, idUsuario, xml);	
					}else
					{
						LogFramework.getLogger().info("Auditoria no se guardara, parametro guardarAuditoria:FALSE");	
					}
					// Set only after the save succeeded or was skipped, so a failure in
					// registrarAuditoria leaves the result false.
					isAuditable = Boolean.TRUE;
				}

			} catch (AuditException e) {
				LogFramework.getLogger().error("\u00C2\u00A1\u00C2\u00A1\u00C2\u00A1\u00C2\u00A1Hay un error en al generar el XML para registro en la base!!!",e);
				// The wrapped exception is caught by the outer Throwable handler, so this method
				// never propagates an exception and returns false on any failure.
				throw new AuditException(e);
			}
		}catch(Throwable e){
			//No se genera ninguna auditoria si fallan los objetos
		}
		return isAuditable;
	}
	
	
	/**
	 * Authorization counterpart of registrarLogAuditoria. idLogAuditoria is stored as the header's
	 * idContenido. The return value and exception swallowing follow the same rules: true for a
	 * non-null diff, false on a null diff or any failure.
	 */
	@Override
	public boolean registrarLogAuditoriaAutorizacion(Integer codigoCompania,
			String idLogAuditoria, Integer tipoLogAuditoria,String idAtributosAuditables, AuditStructure objetoActual,
			AuditStructure objetoAnterior, String idUsuario, Integer codigoAutorizacion, boolean guardarAuditoria) throws AuditException {
		boolean isAuditable = Boolean.FALSE;
			
		try {
			String xml = null;

			try {
				xml = AuditXML.getInstancia().getDatosAuditablesXML(
						objetoActual, objetoAnterior, idAtributosAuditables);

				if (xml != null) {
					if(guardarAuditoria){
						LogFramework.getLogger().info("Guardar auditoria activada, parametro guardarAuditoria:TRUE");
						registrarAuditoriaAutorizacion(tipoLogAuditoria, idLogAuditoria, codigoCompania, idUsuario, xml,codigoAutorizacion);
					}else{
						LogFramework.getLogger().info("Auditoria no se guardara, parametro guardarAuditoria:FALSE");	
					}
					isAuditable = Boolean.TRUE;
				}

			} catch (AuditException e) {
				LogFramework.getLogger().error("\u00C2\u00A1\u00C2\u00A1\u00C2\u00A1\u00C2\u00A1Hay un error en al generar el XML para registro en la base!!!",e);
				throw new AuditException(e);
			}
		}catch(Throwable e){
			//No se genera ninguna auditoria si fallan los objetos
		}
		return isAuditable;
	}	
	
	
	/**
	 * The diff comes from getAuditableXML, with compareInterfaces passed through. A null XML
	 * stores nothing and returns silently. An AuditException from persistence is wrapped again,
	 * while unchecked exceptions pass through unwrapped.
	 */
	@Override
	public void registrarLogAuditoria(Integer codigoCompania, String idLogAuditoria, Integer tipoLogAuditoria, String idAtributosAuditables, ISearchDTO objetoActual, ISearchDTO objetoAnterior, Boolean compareInterfaces, String idUsuario)
			throws AuditException {

		try {
			String xml = AuditXML.getInstancia().getAuditableXML(idAtributosAuditables, objetoActual, objetoAnterior, compareInterfaces);
			if(xml != null)
				registrarAuditoria(tipoLogAuditoria, idLogAuditoria, codigoCompania, idUsuario, xml);
			
		} catch (AuditException e) {
			LogFramework.getLogger().info("Error al registrar auditoria: "+e);
			throw new AuditException(e);
		}
	}
	
	/**
	 * Same as the overload above with compareInterfaces fixed to FALSE. Any Exception, checked or
	 * not, is wrapped into AuditException.
	 */
	@Override
	public void registrarLogAuditoria(Integer codigoCompania, String idLogAuditoria, Integer tipoLogAuditoria, String idAtributosAuditables, ISearchDTO objetoActual, ISearchDTO objetoAnterior, String idUsuario)
			throws AuditException {

		try {
			
			String xml = AuditXML.getInstancia().getAuditableXML(idAtributosAuditables, objetoActual, objetoAnterior, Boolean.FALSE);
			if(xml != null)
				registrarAuditoria(tipoLogAuditoria, idLogAuditoria, codigoCompania, idUsuario, xml);
			
		} catch (Exception e) {
			throw new AuditException(e);
		}
	}

	/**
	 * This and the next three history methods are pure pass-throughs; argument checks and paging
	 * semantics live in LogAuditoriaContenidoDAO.
	 */
	@Override
	public LogAuditoriaDTO findEntityChangeHistoryUnique(Integer companyId,
			String idContenido, Integer codigoTipoLog,Integer secuencialLogAuditoria,
			Collection<String> lstAuditados,
			RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {
		
		return logAuditoriaContenidoDAO.findEntityChangeHistoryUnique(companyId,
				idContenido, codigoTipoLog, secuencialLogAuditoria, lstAuditados, rangoFechaRegistro);
	}
	
	@Override
	public SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistory(Integer companyId,
			String idContenido, Integer firstResult,
			Integer maxResults,  Collection<String> lstAuditados,
			RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {
		
		return logAuditoriaContenidoDAO.findEntityChangeHistory(companyId,
				idContenido, firstResult, maxResults, lstAuditados, rangoFechaRegistro);
	}

	@Override
	public SearchResultDTO<LogAuditoriaDTO> findEntityChangeHistoryQuery(Integer companyId,
			String idContenido, String definicionId, Integer firstResult,
			Integer maxResults,  Collection<String> lstAuditados,
			RangeValue<Timestamp> rangoFechaRegistro) throws AuditException {
		
		return logAuditoriaContenidoDAO.findEntityChangeHistoryQuery(companyId,
				idContenido, definicionId, firstResult, maxResults, lstAuditados, rangoFechaRegistro);
	}

	@Override
	public LogAuditoriaDTO findEntityChangeHistoryLast(Integer companyId,
			String idContenido, Boolean loadDetail) throws AuditException {
		return logAuditoriaContenidoDAO.findEntityChangeHistoryLast(companyId,
				idContenido, loadDetail);
	}


	/**
	 * Uses the configuration XML supplied by the caller instead of looking it up. A null or empty
	 * XML yields null, and auditEntity is used only for the log message.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public <T extends ISearchDTO> AuditStructure obtenerObjectoAuditable(T objectDTO, String xmlTipoLogDTOAuditado, Class auditEntity) throws AuditException {
		AuditStructure resultado = null;
		if(StringUtils.isNotEmpty(xmlTipoLogDTOAuditado))
		{
			resultado = AuditXML.getInstancia().getAuditableObject(objectDTO, xmlTipoLogDTOAuditado);
		}else{
			resultado = null;
			LogFramework.getLogger().error("No se encontro configuracion de auditoria para el objeto:{}",auditEntity.getSimpleName());
		}
		return resultado;
	}
	
	/**
	 * Looks up the log type by company, system and definition id and returns its
	 * auditable-attribute XML, or null when no type matches. Lookup failures become AuditException
	 * carrying only the cause's message.
	 */
	@Override
	public String findXmlEntityAudit(Integer companiaId,String systemId,
			String definicionID) throws AuditException {
		
		TipoLogDTO tipoLogDTO = new TipoLogDTO();
		tipoLogDTO.setSystemId(systemId);
		tipoLogDTO.getId().setComid(companiaId);
		tipoLogDTO.setDefinicionId(definicionID);
		
		TipoLogDTO tipoLogDTOResuldadoBusqueda = null;
		
		//Se consulta el tipo de log
		try {
			tipoLogDTOResuldadoBusqueda = dataGestor.findUnique(tipoLogDTO);
		} catch (Exception e) {
			LogFramework.getLogger().error("Error al realizar la consulta, revise los campos systemId,accessItemId,companiaId");
			throw new AuditException("Error al realizar la consulta, revise los campos systemId,accessItemId,companiaId:"+e.getMessage());
		}
		return tipoLogDTOResuldadoBusqueda!=null?tipoLogDTOResuldadoBusqueda.getXmlAuditados():null;
		
	}
	
	
	
	
	/**
	 * Same lookup as findXmlEntityAudit, but the arguments are checked first; an empty string
	 * counts as missing. Failures are reported as AuditQueryException.
	 */
	@Override
	public String getAuditQueryTemplate(Integer companiaId,String systemId,
			String definicionId) throws AuditQueryException 
			{
		
		if (companiaId == null || StringUtils.isEmpty(systemId) || StringUtils.isEmpty(definicionId)) {
			throw new AuditQueryException("Verifique que ninguno de estos parametros se encuentre nullo..: companyId, systemId,definicionId");
		}
		
		
		TipoLogDTO tipoLogDTO = new TipoLogDTO();
		//busqueda del identificador de auditoria en tipolog
		tipoLogDTO.setSystemId(systemId);
		tipoLogDTO.getId().setComid(companiaId);
		tipoLogDTO.setDefinicionId(definicionId);
		
		TipoLogDTO tipoLogDTOResuldadoBusqueda = null;
		//Se consulta el tipo de log
		try {
			tipoLogDTOResuldadoBusqueda = dataGestor.findUnique(tipoLogDTO);
		} catch (Exception e) {
			LogFramework.getLogger().error("Error al realizar la consulta, revise los campos definicionId, systemId, companiaId");
			throw new AuditQueryException("Error al realizar la consulta, revise los campos definicionId, systemId, companiaId:"+e.getMessage());
		}
		return tipoLogDTOResuldadoBusqueda!=null?tipoLogDTOResuldadoBusqueda.getXmlAuditados():null;

	}


	/**
	 * Builds an XML document from the entity, its search templates and the audit template via
	 * AuditQueryBuilder, then serializes it back to a string. It stores that string as the single
	 * content of a new header carrying the observation. Every failure, including the null-argument
	 * check, is wrapped in AuditQueryException.
	 */
	@Override
	public <T> void saveAuditQueryHistoric(String userId, TipoLogID tipoLogID, T entity,
			Collection<SearchTemplateDTO<?>> lstSearchTemplateDTO,
			String xmlAuditTemplate, String contenidoId, String observacion) throws AuditQueryException {
		
		try {
		// A null tipoLogID raises NullPointerException on this line; like every other exception
		// here, it ends up wrapped by the catch below.
		if(contenidoId == null || tipoLogID.getComid() == null || tipoLogID.getCodigoTipoLog() == null || userId == null)
			throw new AuditException("Los valores contenidoId, userId, tipoLogID no pueden ser nulos");

		LogAuditoriaDTO logAuditoriaDTO = new LogAuditoriaDTO();
		logAuditoriaDTO.getId().setComid(tipoLogID.getComid());
		logAuditoriaDTO.setCodigoTipoLog(tipoLogID.getCodigoTipoLog());
		logAuditoriaDTO.setUsuarioRegistro(userId);
		logAuditoriaDTO.setObservacion(observacion);
		logAuditoriaDTO.setIdContenido(contenidoId);
		logAuditoriaDTO.setColLogAuditoriaContenidoDTOs(new ArrayList<LogAuditoriaContenidoDTO>(1));
		
		LogAuditoriaContenidoDTO logAuditoriaContenidoDTO = new LogAuditoriaContenidoDTO();
		logAuditoriaContenidoDTO.setId(new LogAuditoriaContenidoID());
		logAuditoriaContenidoDTO.getId().setComid(tipoLogID.getComid());
		
			String xmlQueryTemplateresult = XmlTransformer.getInstancia().xmlDocumentToXmlSrting(
					XmlTransformer.getInstancia().createDocument(
							AuditQueryBuilder.getInstance().buildXmlQueryPersist(entity, lstSearchTemplateDTO, xmlAuditTemplate)
							,Boolean.TRUE
							)
					);
					logAuditoriaContenidoDTO.setDatosXml(xmlQueryTemplateresult);
					// Kept both as string and as default-charset bytes, matching the other
					// registration paths so obtenerLog can read it back.
					logAuditoriaContenidoDTO.setXmlDatos(xmlQueryTemplateresult.getBytes());
					logAuditoriaDTO.getColLogAuditoriaContenidoDTOs().add(logAuditoriaContenidoDTO);
			
			//se persiste la entidad
					registrarAuditoria(logAuditoriaDTO);
			
		}catch (Exception e){
			throw new AuditQueryException(e);
		}
	}
	
	/**
	 * Public entry point for obtenerLog; its validation and template-selection rules apply
	 * unchanged.
	 */
	@Override
	public String findEntityChangeHistoryDetail(Integer codigoTipoLog,
			Integer secuencialLogAuditoria, String idXSL,Map<String,String> parametros)
					throws AuditException {
		return obtenerLog(codigoTipoLog, secuencialLogAuditoria, idXSL, parametros);
	}
	

	/**
	 * Resolves the log type by company, system, access item, definition id and the DTO's simple
	 * class name, so configuration must be registered under that exact simple name. It then builds
	 * the AuditStructure from the type's XML, or returns null after logging when no type matches.
	 */
	@Override
	public <T extends ISearchDTO> AuditStructure obtenerObjetoAuditable(Integer companyId, String systemId,
			String accessItemId, String definicionId, T auditObjectDTO) throws AuditException {
		AuditStructure resultado = null;

		if (companyId == null || StringUtils.isEmpty(systemId) || StringUtils.isEmpty(definicionId)
				|| auditObjectDTO == null) {
			throw new AuditException("Verifique que ninguno de estos parametros se encuentre nullo..: companyId, systemId, accessItemId, codigoTipoLog, auditObjectDTO");
		}
		//Se genera el dto de auditoria
		TipoLogDTO tipoLogDTO = new TipoLogDTO();
		//busqueda del identificador de auditoria en tipolog
		tipoLogDTO.setSystemId(systemId);
		tipoLogDTO.setAccessItemId(accessItemId);
		tipoLogDTO.setEntidadAuditada(auditObjectDTO.getClass().getSimpleName());
		tipoLogDTO.getId().setComid(companyId);
		tipoLogDTO.setDefinicionId(definicionId);

		TipoLogDTO tipoLogDTOResuldadoBusqueda = null;
		//Se consulta el tipo de log
		try {
			tipoLogDTOResuldadoBusqueda = dataGestor.findUnique(tipoLogDTO);
		} catch (Exception e) {
			LogFramework.getLogger().error("Error al realizar la consulta, revise los campos systemId,accessItemId,companiaId", e);
			throw new AuditException("Error al realizar la consulta, revise los campos systemId,accessItemId,companiaId:"+e.getMessage());
		}
		
		if(tipoLogDTOResuldadoBusqueda != null)
		{
			resultado = AuditXML.getInstancia().getAuditableObject(auditObjectDTO, tipoLogDTOResuldadoBusqueda.getXmlAuditados());
		}else{
			resultado = null;
			LogFramework.getLogger().error("No se encontro configuracion de auditoria para el objeto:{}",auditObjectDTO.getClass().getSimpleName());
		}
		
		return resultado;
	}	
	
	/**
	 * Lists audit headers by company and by the type's system and definition id. auditTypeEnum
	 * with ordinal 0 selects the registration catalog value; any other ordinal selects the query
	 * catalog value. A null enum raises AuditException before any search runs.
	 */
	@Override
	public Collection<LogAuditoriaDTO> getLogAudit(Integer companyId, String systemId, String definicionId, AuditTypeEnum auditTypeEnum) throws AuditException{

		LogAuditoriaDTO logAuditoriaDTO = new LogAuditoriaDTO();
		logAuditoriaDTO.getId().setComid(companyId);
		logAuditoriaDTO.setTipoLogDTO(new TipoLogDTO());
		logAuditoriaDTO.getTipoLogDTO().setDefinicionId(definicionId);
		logAuditoriaDTO.getTipoLogDTO().setSystemId(systemId);
		if (auditTypeEnum == null){
			throw new AuditException("Seleccione el tipo de auditoria ACD auditoria ed consulta de datos o ARD auditoria de rgistro de datos");
		}
		logAuditoriaDTO.getTipoLogDTO().setAuditCatalogType(AuditLogConstant.AUD_CATALOG_TYPE_AUDIT);
		if (auditTypeEnum.getAuditTypeOrdinal() == 0)
			logAuditoriaDTO.getTipoLogDTO().setAuditCatalogValue(AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		else
			logAuditoriaDTO.getTipoLogDTO().setAuditCatalogValue(AuditLogConstant.AUD_CATALOG_VALUE_CONSULTA);
		
		// An empty UserDto is attached to the search example alongside the type filter.
		logAuditoriaDTO.setUsuarioRegistroDTO(new UserDto());
				
		return dataGestor.findObjects(logAuditoriaDTO);
	}
	
	/**
	 * Returns every content row whose key matches the given sequence and company; sub-sequence is
	 * left unset in the example.
	 */
	@Override
	public Collection<LogAuditoriaContenidoDTO> getLogAuditContent(Integer companyId, Integer secuencialLogAuditoria) throws AuditException{
		LogAuditoriaContenidoDTO auditoriaContenidoDTO = new LogAuditoriaContenidoDTO();
		auditoriaContenidoDTO.getId().setSecuencialLogAuditoria(secuencialLogAuditoria);
		auditoriaContenidoDTO.getId().setComid(companyId);
		return dataGestor.findObjects(auditoriaContenidoDTO);
	}
	
	/**
	 * Raw log-type lookup that returns null when nothing matches and wraps any failure with its
	 * cause.
	 */
	@Override
	public TipoLogDTO findLogType(Integer companyId, String systemId, String definicionId) throws AuditException{

		TipoLogDTO tipoLogDTO = new TipoLogDTO();
		tipoLogDTO.getId().setComid(companyId);
		tipoLogDTO.setSystemId(systemId);
		tipoLogDTO.setDefinicionId(definicionId);
		
		TipoLogDTO tipoLogDTOResult = null;
		try {
			tipoLogDTOResult =  dataGestor.findUnique(tipoLogDTO);
		} catch (Exception e) {
			throw new AuditException(e);
		}
		return tipoLogDTOResult;
	}

	/**
	 * Queries TipoLogFormatoDTO by codigoPlantilla and projects only the template column.
	 */
	@Override
	public String findXslTemplate(String xslTemplateCode) throws AuditException {
		
		String xslTemplateString = null;
		try{
			Session sessionHibernate = sessionFactory.getCurrentSession();
			Criteria consultaHibernate = sessionHibernate.createCriteria(TipoLogFormatoDTO.class);
			
			//filtro por codigo de plantilla
			consultaHibernate.add(Restrictions.eq("codigoPlantilla", xslTemplateCode));
			
			//Projection
			consultaHibernate.setProjection(Projections.property("xslPlantillaPresentacion"));
			
			// uniqueResult throws if more than one template shares the code. With no match it
			// returns null, and so does this method.
			Object tipoLogFormatoDTO = consultaHibernate.uniqueResult();
			//la plantilla se almacena como arreglo de bytes
			if (tipoLogFormatoDTO instanceof byte[]) {
				// A byte[] value is decoded with the platform default charset; any other non-null
				// value is converted with toString.
				xslTemplateString = new String((byte[]) tipoLogFormatoDTO);
			} else {
				xslTemplateString = Objects.toString(tipoLogFormatoDTO, null);
			}
		}catch (Exception e) {
			// The cause is logged here, but the thrown AuditException carries neither a message
			// nor the cause.
			LogFramework.getLogger().error("Error al obtener el codigo de la plantilla ", e);
			throw new AuditException();
		}
		return xslTemplateString;

	}


}

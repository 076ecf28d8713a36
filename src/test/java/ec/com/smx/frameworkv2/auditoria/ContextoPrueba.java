/*
 * Provides the base of the integration tests. It loads the Spring context once and gives every
 * test instance its own company number and user, with the user created in the constructor, so that
 * data written by one test stays apart from another's. Helpers create log types, XSL formats and
 * other rows through DataGestor, build audit structures from the shared configuration, and read
 * back the company's logs and content.
 */
package ec.com.smx.frameworkv2.auditoria;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditLogConstant;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogFormatoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogID;
import ec.com.smx.frameworkv2.auditoria.servicio.IAuditoriaServicio;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The shipped context, shared by the tests, and the data an administrator configures. Each test
 * works on a company of its own.
 */
public abstract class ContextoPrueba {

	/**
	 * Because the field is static, the context is built once and shared by every test class in the
	 * run.
	 */
	protected static final ClassPathXmlApplicationContext CONTEXTO = new ClassPathXmlApplicationContext("auditoria-context.xml");

	protected static final String CONFIGURACION = "<entidad nombre=\"Articulo\"><campo nombre=\"descripcion\"/><campo nombre=\"precio\"/></entidad>";

	protected static final String SISTEMA = "INV";

	/**
	 * Starts at 100; each instance takes the next value (101, 102, and so on), and JUnit creates a
	 * new instance for each test method.
	 */
	private static final AtomicInteger COMPANIAS = new AtomicInteger(100);

	protected final IAuditoriaServicio servicio = CONTEXTO.getBean(IAuditoriaServicio.class);

	protected final DataGestor dataGestor = CONTEXTO.getBean(DataGestor.class);

	/**
	 * Fields are set in declaration order before the constructor body runs, so usuario and the
	 * constructor can rely on this value.
	 */
	protected final Integer compania = COMPANIAS.incrementAndGet();

	protected final String usuario = "U" + compania;

	/**
	 * Registers the user before any test writes logs that name it.
	 */
	protected ContextoPrueba() {
		UserDto userDto = new UserDto();
		userDto.setUserId(usuario);
		crear(userDto);
	}

	/**
	 * Wraps checked errors so that the constructor and helpers need no throws clause.
	 */
	protected void crear(Object entidad) {
		try {
			dataGestor.create(entidad);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Every log type built here belongs to system INV, audits Articulo and carries CONFIGURACION.
	 */
	protected TipoLogDTO tipoLog(Integer codigo, String definicionId, String catalogValue) {
		TipoLogDTO tipoLogDTO = new TipoLogDTO();
		tipoLogDTO.setId(new TipoLogID(compania, codigo));
		tipoLogDTO.setSystemId(SISTEMA);
		tipoLogDTO.setDefinicionId(definicionId);
		tipoLogDTO.setEntidadAuditada("Articulo");
		tipoLogDTO.setAuditCatalogType(AuditLogConstant.AUD_CATALOG_TYPE_AUDIT);
		tipoLogDTO.setAuditCatalogValue(catalogValue);
		tipoLogDTO.setXmlAuditados(CONFIGURACION);
		crear(tipoLogDTO);
		return tipoLogDTO;
	}

	/**
	 * Always attaches the format to log type 1. The template code is the format code followed by
	 * the company, for example HTML101.
	 */
	protected TipoLogFormatoDTO formato(Integer comid, String codigoFormato, String xsl, byte[] bytes) {
		TipoLogFormatoDTO formato = new TipoLogFormatoDTO();
		formato.getId().setComid(comid);
		formato.getId().setCodigoTipoLog(1);
		formato.getId().setCodigoTipoFormato(codigoFormato);
		formato.setCodigoPlantilla(codigoFormato + comid);
		formato.setXslPlantillaPresentacion(xsl);
		formato.setXslPresentacion(bytes);
		crear(formato);
		return formato;
	}

	protected AuditStructure estructura(Articulo articulo) throws Exception {
		return servicio.obtenerObjectoAuditable(articulo, CONFIGURACION, Articulo.class);
	}

	/**
	 * Order is whatever findObjects returns, so callers either sort the result or take index 0
	 * only when there is a single log.
	 */
	protected List<LogAuditoriaDTO> logs() {
		LogAuditoriaDTO plantilla = new LogAuditoriaDTO();
		plantilla.getId().setComid(compania);
		return new ArrayList<LogAuditoriaDTO>(dataGestor.findObjects(plantilla));
	}

	/**
	 * Takes the first content row of the log.
	 */
	protected LogAuditoriaContenidoDTO contenido(LogAuditoriaDTO log) throws Exception {
		return servicio.findLogAuditContent(compania, log.getId().getSecuencialLogAuditoria()).iterator().next();
	}
}

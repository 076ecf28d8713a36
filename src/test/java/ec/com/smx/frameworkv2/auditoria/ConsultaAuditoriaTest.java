/*
 * Exercises the reading side of IAuditoriaServicio against logs written through registrarAuditoria
 * under the company of each test. registrar writes a one-field change XML, so filters on old or
 * new values can be checked. secuenciales reduces the results to sequences, so their order can be
 * compared with the sorted list from logs(). The tests cover paging and filters, history by
 * definition, the last log, XSL rendering, audit structures, log kinds, authorizations and
 * required parameters.
 */
package ec.com.smx.frameworkv2.auditoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.frameworkv2.auditoria.common.enumeration.AuditTypeEnum;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditLogConstant;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaAutorizacionDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditQueryException;
import ec.com.smx.frameworkv2.auditoria.gestor.IAuditoriaAutorizacionGestor;
import ec.com.smx.frameworkv2.auditoria.persistence.dao.LogAuditoriaContenidoDAO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * The jobs that read audits, through the shipped context, on logs recorded by the writing jobs.
 */
public class ConsultaAuditoriaTest extends ContextoPrueba {

	/**
	 * Turns each campo of the audit XML into a cambio element with its old and new values and
	 * copies the titulo parameter onto the root. An unset parameter gives an empty title.
	 */
	private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:param name=\"titulo\"/><xsl:template match=\"/auditoria\"><detalle titulo=\"{$titulo}\">"
			+ "<xsl:for-each select=\"campo\"><cambio campo=\"{@nombre}\" de=\"{anterior}\" a=\"{actual}\"/></xsl:for-each>"
			+ "</detalle></xsl:template></xsl:stylesheet>";

	/**
	 * Spans one hour (3600000 ms) either side of class loading, so logs written during the run
	 * fall inside it.
	 */
	private static final RangeValue<Timestamp> HOY = new RangeValue<Timestamp>(new Timestamp(System.currentTimeMillis() - 3600000L),
			new Timestamp(System.currentTimeMillis() + 3600000L));

	/**
	 * Records descripcion going from anterior to actual under this test's company and user.
	 */
	private void registrar(Integer codigoTipoLog, String idContenido, String anterior, String actual) throws Exception {
		servicio.registrarAuditoria(codigoTipoLog, idContenido, compania, usuario, "<auditoria entidad=\"Articulo\">"
				+ "<campo nombre=\"descripcion\"><anterior>" + anterior + "</anterior><actual>" + actual + "</actual></campo></auditoria>");
	}

	/**
	 * Keeps the input order.
	 */
	private List<Integer> secuenciales(Collection<LogAuditoriaDTO> logs) {
		return logs.stream().map(log -> log.getId().getSecuencialLogAuditoria()).collect(Collectors.toList());
	}

	@Test
	public void historialPaginadoDelMasNuevoAlMasAntiguo() throws Exception {
		registrar(1, "A1", "lapiz", "goma");
		registrar(1, "A1", "goma", "regla");
		registrar(1, "A1", "regla", "borrador");
		registrar(1, "A2", "lapiz", "goma");
		List<Integer> todos = secuenciales(logs());
		Collections.sort(todos);

		SearchResultDTO<LogAuditoriaDTO> pagina = servicio.findEntityChangeHistory(compania, "A1", 1, 2, null, HOY);
		assertEquals(Long.valueOf(3), pagina.getCountResults());
		assertEquals(Arrays.asList(todos.get(1), todos.get(0)), secuenciales(pagina.getResults()));

		// LAPIZ matches lapiz in the first log and borrador matches the third, so the middle log
		// (goma to regla) drops out. A null range puts no limit on dates.
		pagina = servicio.findEntityChangeHistory(compania, "A1", 0, 10, Arrays.asList("LAPIZ", "borrador"), null);
		assertEquals(Arrays.asList(todos.get(2), todos.get(0)), secuenciales(pagina.getResults()));
		// This range is the day that ends where HOY starts, so no log falls inside it and the
		// search returns null rather than an empty page.
		RangeValue<Timestamp> ayer = new RangeValue<Timestamp>(new Timestamp(HOY.getBottomValue().getTime() - 86400000L),
				HOY.getBottomValue());
		assertNull(servicio.findEntityChangeHistory(compania, "A1", 0, 10, null, ayer));

		// The log type must match as well: type 2, or content A3, finds nothing.
		assertEquals(todos.get(1), servicio.findEntityChangeHistoryUnique(compania, "A1", 1, todos.get(1), null, HOY).getId()
				.getSecuencialLogAuditoria());
		assertNull(servicio.findEntityChangeHistoryUnique(compania, "A1", 2, todos.get(1), null, HOY));
		assertNull(servicio.findEntityChangeHistoryUnique(compania, "A3", 1, todos.get(0), null, HOY));
	}

	@Test
	public void historialPorDefinicion() throws Exception {
		// Each definition gets one registration log type, so ARTICULOS covers the type-1 logs of
		// both A1 and A2.
		tipoLog(1, "ARTICULOS", AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		tipoLog(2, "PRECIOS", AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		registrar(1, "A1", "lapiz", "goma");
		registrar(2, "A1", "lapiz", "regla");
		registrar(1, "A2", "lapiz", "borrador");

		// With a null content id, both type-1 logs come back newest first: A2, then A1.
		SearchResultDTO<LogAuditoriaDTO> pagina = servicio.findEntityChangeHistoryQuery(compania, null, "ARTICULOS", 0, 10, null, null);
		assertEquals(Long.valueOf(2), pagina.getCountResults());
		assertEquals(Arrays.asList("A2", "A1"), pagina.getResults().stream().map(LogAuditoriaDTO::getIdContenido).collect(Collectors.toList()));
		// The regla filter keeps the type-2 log of A1.
		pagina = servicio.findEntityChangeHistoryQuery(compania, "A1", "PRECIOS", 0, 10, Arrays.asList("regla"), HOY);
		assertEquals(Integer.valueOf(2), pagina.getResults().iterator().next().getCodigoTipoLog());
	}

	@Test
	public void ultimoLogConSuContenido() throws Exception {
		registrar(1, "A1", "lapiz", "goma");
		registrar(1, "A1", "goma", "regla");

		// TRUE loads the content rows, whose XML holds the second change.
		LogAuditoriaDTO ultimo = servicio.findEntityChangeHistoryLast(compania, "A1", Boolean.TRUE);
		assertEquals(usuario, ultimo.getUsuarioRegistro());
		assertTrue(ultimo.getColLogAuditoriaContenidoDTOs().iterator().next().getDatosXml().contains("<actual>regla</actual>"));
		assertNull(servicio.findEntityChangeHistoryLast(compania, "A3", Boolean.TRUE));
	}

	@Test
	public void detalleRenderizadoPorLaPlantillaXsl() throws Exception {
		tipoLog(1, "ARTICULOS", AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		// Attaches the template to log type 1 with format code HTML and template code HTML plus
		// the company.
		formato(compania, "HTML", XSL, null);
		registrar(1, "A1", "lapiz", "goma");
		Integer secuencial = logs().get(0).getId().getSecuencialLogAuditoria();

		// Without parameters the title renders empty; the expected text includes a space before
		// the closing />.
		assertTrue(servicio.findEntityChangeHistoryDetail(1, secuencial, "HTML", null).contains(
				"<detalle titulo=\"\"><cambio campo=\"descripcion\" de=\"lapiz\" a=\"goma\" /></detalle>"));
		// A null format code still resolves here, and the titulo value reaches the output.
		assertTrue(servicio.findEntityChangeHistoryDetail(1, secuencial, null, Collections.singletonMap("titulo", "Articulos"))
				.contains("<detalle titulo=\"Articulos\">"));
		assertTrue(servicio.findEntityChangeHistoryDetail(1, secuencial, "", null).contains("<cambio campo=\"descripcion\""));
		// Log type 2 has no template and sequence -1 has no log, so each call must raise
		// AuditException.
		for (Callable<?> llamada : Arrays.<Callable<?>> asList(() -> servicio.findEntityChangeHistoryDetail(2, secuencial, null, null),
				() -> servicio.findEntityChangeHistoryDetail(1, -1, "HTML", null))) {
			try {
				llamada.call();
				fail();
			} catch (AuditException e) {
				// sin plantilla o sin log
			}
		}
		// The stored text comes back unchanged when looked up by its template code.
		assertEquals(XSL, servicio.findXslTemplate("HTML" + compania));
	}

	@Test
	public void estructuraYConfiguracionDelTipoDeLog() throws Exception {
		tipoLog(1, "ARTICULOS", AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);

		// Only the configured fields are read, in configuration order, so codigo is left out.
		AuditStructure estructura = servicio.obtenerObjetoAuditable(compania, SISTEMA, null, "ARTICULOS", new Articulo("A1", "lapiz", 10));
		assertEquals("Articulo", estructura.getEntidad());
		assertEquals(Arrays.asList("descripcion", "precio"), new ArrayList<String>(estructura.getCampos().keySet()));
		// The values follow that order, and precio keeps its Integer value.
		assertEquals(Arrays.<Object> asList("lapiz", 10), new ArrayList<Object>(estructura(new Articulo("A1", "lapiz", 10))
				.getCampos().values()));
		assertEquals(CONFIGURACION, servicio.findAuditQueryTemplate(compania, SISTEMA, "ARTICULOS"));
		assertEquals(CONFIGURACION, servicio.findXmlEntityAudit(compania, SISTEMA, "ARTICULOS"));
		assertEquals(Integer.valueOf(1), servicio.findLogType(compania, SISTEMA, "ARTICULOS").getId().getCodigoTipoLog());
		// An unknown definition gives null rather than an exception.
		assertNull(servicio.findLogType(compania, SISTEMA, "OTRA"));
	}

	@Test
	public void logsDeRegistroYDeConsulta() throws Exception {
		// ARTICULOS has a registration type (1) and a consultation type (2); type 3 belongs to
		// another definition.
		tipoLog(1, "ARTICULOS", AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		tipoLog(2, "ARTICULOS", AuditLogConstant.AUD_CATALOG_VALUE_CONSULTA);
		tipoLog(3, "PRECIOS", AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		registrar(1, "A1", "lapiz", "goma");
		registrar(2, "A1", "lapiz", "goma");
		registrar(2, "A2", "lapiz", "goma");
		registrar(3, "A1", "lapiz", "goma");
		// A new instance takes the next company number, so its log must not appear in this
		// company's results.
		ConsultaAuditoriaTest otraCompania = new ConsultaAuditoriaTest();
		otraCompania.tipoLog(1, "ARTICULOS", AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		otraCompania.registrar(1, "A1", "lapiz", "goma");

		// ARD returns the one type-1 log, and ACD returns the two type-2 logs of A1 and A2.
		assertEquals(Arrays.asList(1), codigos(servicio.findLogAudit(compania, SISTEMA, "ARTICULOS", AuditTypeEnum.ARD)));
		assertEquals(Arrays.asList(2, 2), codigos(servicio.findLogAudit(compania, SISTEMA, "ARTICULOS", AuditTypeEnum.ACD)));
	}

	private List<Integer> codigos(Collection<LogAuditoriaDTO> logs) {
		return logs.stream().map(LogAuditoriaDTO::getCodigoTipoLog).collect(Collectors.toList());
	}

	@Test
	public void paginaDeAutorizaciones() throws Exception {
		// The authorization page takes no company, so rows from other tests can count. The count
		// is therefore read first and compared as a difference.
		IAuditoriaAutorizacionGestor gestor = CONTEXTO.getBean(IAuditoriaAutorizacionGestor.class);
		SearchResultDTO<LogAuditoriaAutorizacionDTO> antes = gestor.findLogAuditoriaAutorizaciones(0, 1);
		// A null page means there were no earlier rows.
		long previas = antes == null ? 0 : antes.getCountResults();
		for (int precio = 1; precio <= 3; precio++) {
			// Writes three authorizations with codes 71 to 73, each changing precio from 0.
			servicio.registrarLogAuditoriaAutorizacion(compania, "A1", 1, null, estructura(new Articulo("A1", "lapiz", precio)),
					estructura(new Articulo("A1", "lapiz", 0)), usuario, 70 + precio, true);
		}

		// maxResults 2 caps the page, while the count covers every row.
		SearchResultDTO<LogAuditoriaAutorizacionDTO> pagina = gestor.findLogAuditoriaAutorizaciones(0, 2);
		assertEquals(Long.valueOf(previas + 3), pagina.getCountResults());
		assertEquals(2, pagina.getResults().size());
	}

	@Test
	public void parametrosRequeridosYConsultasVacias() throws Exception {
		LogAuditoriaContenidoDAO dao = CONTEXTO.getBean(LogAuditoriaContenidoDAO.class);
		// Each service call lacks a required value (company, firstResult, log type, definition,
		// sequence, DTO or kind) and must raise AuditException.
		for (Callable<?> llamada : Arrays.<Callable<?>> asList(
				() -> servicio.findEntityChangeHistory(null, "A1", 0, 10, null, null),
				() -> servicio.findEntityChangeHistory(compania, "A1", null, 10, null, null),
				() -> servicio.findEntityChangeHistoryUnique(compania, "A1", null, 1, null, null),
				() -> servicio.findEntityChangeHistoryQuery(compania, "A1", null, 0, 10, null, null),
				() -> servicio.findEntityChangeHistoryDetail(1, null, "HTML", null),
				() -> servicio.obtenerObjetoAuditable(compania, SISTEMA, null, "ARTICULOS", null),
				() -> servicio.findLogAudit(compania, SISTEMA, "ARTICULOS", null),
				// sin sesion actual, la consulta falla
				() -> dao.findEntityChangeHistory(compania, "A1", 0, 10, null, null),
				() -> dao.resultadoBusqueda(compania, "A1", null, null, null, 0, 10, null, null),
				() -> dao.findEntityChangeHistoryLast(compania, "A1", Boolean.TRUE))) {
			try {
				llamada.call();
				fail();
			} catch (AuditException e) {
				// parametro requerido
			}
		}
		try {
			// An empty systemId counts as missing.
			servicio.findAuditQueryTemplate(compania, "", "ARTICULOS");
			fail();
		} catch (AuditQueryException e) {
			// parametro requerido
		}
		// An empty configuration gives null. So does a definition with no log type in this
		// company, and so do searches with no logs.
		assertNull(servicio.obtenerObjectoAuditable(new Articulo("A1", "lapiz", 1), "", Articulo.class));
		assertNull(servicio.obtenerObjetoAuditable(compania, SISTEMA, null, "ARTICULOS", new Articulo("A1", "lapiz", 1)));
		assertNull(servicio.findEntityChangeHistory(compania, "A1", 0, 10, null, null));
		assertNull(servicio.findEntityChangeHistoryQuery(compania, null, "ARTICULOS", 0, 10, null, null));
	}
}

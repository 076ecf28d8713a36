/*
 * Runs each maintenance task on this test's company next to rows of a second company, whose number
 * is the negated company id. Both are read back to check that only the named company changed. The
 * tests cover content text rebuilt from bytes, XSL text rebuilt from bytes, XSL bytes rebuilt from
 * text, and the audited-fields configuration loaded from a file.
 */
package ec.com.smx.frameworkv2.auditoria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ec.com.smx.frameworkv2.auditoria.common.util.AuditLogConstant;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogFormatoDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.servicio.ITareaProgramadaServicio;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The maintenance tasks, through the shipped context: only the named company's rows change.
 */
public class TareaProgramadaTest extends ContextoPrueba {

	private final ITareaProgramadaServicio tareas = CONTEXTO.getBean(ITareaProgramadaServicio.class);

	/**
	 * Counter values are positive, so the negated number never matches a company that another test
	 * uses.
	 */
	private final Integer otraCompania = -compania;

	/**
	 * Stores text that differs from the bytes, so a rewrite by the task is visible.
	 */
	private void guardarContenido(Integer comid, String bytes) {
		LogAuditoriaContenidoDTO contenido = new LogAuditoriaContenidoDTO();
		contenido.getId().setComid(comid);
		// Both companies use sequences 1 and 1, and the company keeps the keys apart.
		contenido.getId().setSecuencialLogAuditoria(1);
		contenido.getId().setSecuencialLogAuditoriaCont(1);
		contenido.setXmlDatos(bytes.getBytes());
		contenido.setDatosXml("<viejo/>");
		crear(contenido);
	}

	/**
	 * Reads the row again by its full id, so the result shows what is stored after the task.
	 */
	private TipoLogFormatoDTO leer(TipoLogFormatoDTO formato) {
		TipoLogFormatoDTO plantilla = new TipoLogFormatoDTO();
		plantilla.setId(formato.getId());
		return dataGestor.findUnique(plantilla);
	}

	@Test
	public void actualizarAuditoriaXMLDesdeLosBytes() throws Exception {
		guardarContenido(compania, "<nuevo/>");
		guardarContenido(otraCompania, "<nuevo/>");

		tareas.actualizarAuditoriaXML(compania);

		assertEquals("<nuevo/>", servicio.findLogAuditContent(compania, 1).iterator().next().getDatosXml());
		assertEquals("<viejo/>", servicio.findLogAuditContent(otraCompania, 1).iterator().next().getDatosXml());
	}

	@Test
	public void plantillaXslDesdeLosBytes() throws Exception {
		// A row with text and no bytes keeps its text, a row with bytes gets text from them, and
		// the other company's row stays null.
		TipoLogFormatoDTO sinBytes = formato(compania, "A", "<a/>", null);
		TipoLogFormatoDTO conBytes = formato(compania, "B", null, "<b/>".getBytes());
		TipoLogFormatoDTO otra = formato(otraCompania, "B", null, "<b/>".getBytes());

		tareas.transMigrationXSLPresentacionXSLPlantilla(compania);

		assertEquals("<a/>", leer(sinBytes).getXslPlantillaPresentacion());
		assertEquals("<b/>", leer(conBytes).getXslPlantillaPresentacion());
		assertNull(leer(otra).getXslPlantillaPresentacion());
	}

	@Test
	public void bytesXslDesdeLaPlantilla() throws Exception {
		// Only this company's row gets bytes filled from its text.
		TipoLogFormatoDTO formato = formato(compania, "A", "<a/>", null);
		TipoLogFormatoDTO otra = formato(otraCompania, "A", "<a/>", null);

		tareas.transXSLPlantillaXSLPresentacion(compania);

		assertArrayEquals("<a/>".getBytes(), leer(formato).getXslPresentacion());
		assertNull(leer(otra).getXslPresentacion());
	}

	@Test
	public void configuracionDesdeUnArchivo() throws Exception {
		tipoLog(1, "ARTICULOS", AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		File archivo = File.createTempFile("auditables", ".xml");
		archivo.deleteOnExit();
		// The content differs from CONFIGURACION, so the checks show whether the file was applied.
		String xml = "<entidad nombre=\"Articulo\"><campo nombre=\"codigo\"/></entidad>";
		Files.write(archivo.toPath(), xml.getBytes(StandardCharsets.UTF_8));

		// With a null audited entity the stored configuration stays as it was.
		tareas.transXMLAuditablesArchivo(archivo.getPath(), "ARTICULOS", SISTEMA, null, compania, 1);
		assertEquals(CONFIGURACION, servicio.findXmlEntityAudit(compania, SISTEMA, "ARTICULOS"));

		// With the entity given, both the audited XML and the auditable XML take the file's
		// content.
		tareas.transXMLAuditablesArchivo(archivo.getPath(), "ARTICULOS", SISTEMA, "Articulo", compania, 1);
		TipoLogDTO tipoLog = servicio.findLogType(compania, SISTEMA, "ARTICULOS");
		assertEquals(xml, tipoLog.getXmlAuditados());
		assertEquals(xml, tipoLog.getXmlAuditables());
		try {
			// A missing file raises AuditException.
			tareas.transXMLAuditablesArchivo(archivo.getPath() + ".no", "ARTICULOS", SISTEMA, "Articulo", compania, 1);
			fail();
		} catch (AuditException e) {
			// archivo inexistente
		}
	}
}

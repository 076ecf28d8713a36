/*
 * Exercises the writing side of IAuditoriaServicio and of the IAuditoriaGestor bean, each test
 * under its own company. The stored rows are read back through logs() and contenido() to check
 * headers, content XML, authorizations and query audits. Failing writes are checked to leave no
 * new rows.
 */
package ec.com.smx.frameworkv2.auditoria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.com.kruger.utilitario.dao.commons.dto.SearchTemplateDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaAutorizacionDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogID;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditQueryException;
import ec.com.smx.frameworkv2.auditoria.gestor.IAuditoriaGestor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;

/**
 * The jobs that record audits, through the shipped context.
 */
public class RegistroAuditoriaTest extends ContextoPrueba {

	/**
	 * Holds the XML expected when only precio changes from 10 to 12; descripcion is unchanged, so
	 * it is absent.
	 */
	private static final String CAMBIO_PRECIO = "<auditoria entidad=\"Articulo\"><campo nombre=\"precio\"><anterior>10</anterior>"
			+ "<actual>12</actual></campo></auditoria>";

	@Test
	public void registrarAuditoriaGuardaCabeceraYContenido() throws Exception {
		// Only the company is set on the id, leaving the sequence for the service to assign.
		LogAuditoriaDTO log = new LogAuditoriaDTO();
		log.getId().setComid(compania);
		log.setCodigoTipoLog(1);
		log.setIdContenido("A1");
		log.setUsuarioRegistro(usuario);
		log.setColLogAuditoriaContenidoDTOs(new ArrayList<LogAuditoriaContenidoDTO>());
		LogAuditoriaContenidoDTO contenido = new LogAuditoriaContenidoDTO();
		contenido.getId().setComid(compania);
		contenido.setDatosXml("<a/>");
		contenido.setXmlDatos("<a/>".getBytes());
		log.getColLogAuditoriaContenidoDTOs().add(contenido);

		servicio.registrarAuditoria(log);

		// Relies on the service writing the assigned sequence back into this DTO.
		assertNotNull(log.getId().getSecuencialLogAuditoria());
		LogAuditoriaContenidoDTO guardado = contenido(logs().get(0));
		assertEquals(log.getId().getSecuencialLogAuditoria(), guardado.getId().getSecuencialLogAuditoria());
		// The single content row is numbered 1 under the header's sequence.
		assertEquals(Integer.valueOf(1), guardado.getId().getSecuencialLogAuditoriaCont());
		assertEquals("<a/>", guardado.getDatosXml());
	}

	@Test
	public void registrarAuditoriaDesdeXml() throws Exception {
		servicio.registrarAuditoria(1, "A1", compania, usuario, "<b/>");

		LogAuditoriaDTO log = logs().get(0);
		assertEquals(usuario, log.getUsuarioRegistro());
		assertEquals("A1", log.getIdContenido());
		LogAuditoriaContenidoDTO contenido = contenido(log);
		assertEquals("<b/>", contenido.getDatosXml());
		// Both forms of the XML come from the one string.
		assertArrayEquals("<b/>".getBytes(), contenido.getXmlDatos());
	}

	@Test
	public void registrarAuditoriaQueNoSeGuardaLanzaAuditException() throws Exception {
		try {
			// A null company makes the write fail, and the catch checks that no header was left.
			servicio.registrarAuditoria(1, "A1", null, usuario, "<b/>");
			fail();
		} catch (AuditException e) {
			assertTrue(logs().isEmpty());
		}
	}

	@Test
	public void registrarLogAuditoriaGuardaLosCambios() throws Exception {
		// Price 12 against 10 is a difference, so the call returns true and one log is stored.
		assertTrue(servicio.registrarLogAuditoria(compania, "A1", 1, null, estructura(new Articulo("A1", "lapiz", 12)),
				estructura(new Articulo("A1", "lapiz", 10)), usuario, true));

		assertEquals(CAMBIO_PRECIO, contenido(logs().get(0)).getDatosXml());
	}

	@Test
	public void registrarLogAuditoriaSinGuardarOSinCambios() throws Exception {
		// false still returns true for a difference but writes nothing, and equal objects return
		// false, so no log exists afterwards.
		assertTrue(servicio.registrarLogAuditoria(compania, "A1", 1, null, estructura(new Articulo("A1", "lapiz", 12)),
				estructura(new Articulo("A1", "lapiz", 10)), usuario, false));
		assertFalse(servicio.registrarLogAuditoria(compania, "A1", 1, null, estructura(new Articulo("A1", "lapiz", 10)),
				estructura(new Articulo("A1", "lapiz", 10)), usuario, true));

		assertTrue(logs().isEmpty());
	}

	@Test
	public void registrarLogAuditoriaAutorizacionGuardaLaAutorizacion() throws Exception {
		// Code 77 must land on the authorization row with status ACT, linked to the log by its
		// sequence.
		assertTrue(servicio.registrarLogAuditoriaAutorizacion(compania, "A1", 1, null, estructura(new Articulo("A1", "lapiz", 12)),
				estructura(new Articulo("A1", "lapiz", 10)), usuario, 77, true));

		LogAuditoriaDTO log = logs().get(0);
		assertEquals(CAMBIO_PRECIO, contenido(log).getDatosXml());
		LogAuditoriaAutorizacionDTO plantilla = new LogAuditoriaAutorizacionDTO();
		plantilla.getId().setComId(compania);
		// findUnique fits here because this company has exactly one authorization.
		LogAuditoriaAutorizacionDTO autorizacion = dataGestor.findUnique(plantilla);
		assertEquals(log.getId().getSecuencialLogAuditoria(), autorizacion.getId().getSecuencialLogAuditoria());
		assertEquals(Integer.valueOf(77), autorizacion.getCodigoAutorizacion());
		assertEquals("ACT", autorizacion.getStatus());
	}

	@Test
	public void transCreateAuditQueryHistoricGuardaLaConsulta() throws Exception {
		// The search template sets only descripcion, so only that field goes into the plantilla
		// element.
		Collection<SearchTemplateDTO<?>> plantillas = Arrays.<SearchTemplateDTO<?>> asList(new SearchTemplateDTO<Articulo>(
				new Articulo(null, "lapiz", null)));
		// Uses log type 2 of this company. The XML lists the entity's configured fields, followed
		// by one plantilla per template.
		servicio.transCreateAuditQueryHistoric(usuario, new TipoLogID(compania, 2), new Articulo("A1", "goma", 3), plantillas,
				CONFIGURACION, "A1", "consulta de articulos");

		LogAuditoriaDTO log = logs().get(0);
		assertEquals(usuario, log.getUsuarioRegistro());
		assertEquals(Integer.valueOf(2), log.getCodigoTipoLog());
		assertEquals("consulta de articulos", log.getObservacion());
		assertEquals("<consulta entidad=\"Articulo\"><campo nombre=\"descripcion\">goma</campo><campo nombre=\"precio\">3</campo>"
				+ "<plantilla><campo nombre=\"descripcion\">lapiz</campo></plantilla></consulta>", contenido(log).getDatosXml());
		try {
			// Without a user the call fails with AuditQueryException, and the earlier log stays
			// the only one.
			servicio.transCreateAuditQueryHistoric(null, new TipoLogID(compania, 2), new Articulo("A1", "goma", 3), plantillas,
					CONFIGURACION, "A1", null);
			fail();
		} catch (AuditQueryException e) {
			assertEquals(1, logs().size());
		}
	}

	@Test
	public void gestorRegistraLosCambiosDeDosDTOs() throws Exception {
		// The gestor takes both DTOs directly. With precio as the audited attribute, the
		// descripcion change from goma to lapiz is left out, which gives CAMBIO_PRECIO.
		CONTEXTO.getBean(IAuditoriaGestor.class).registrarLogAuditoria(compania, "A1", 1, "precio", new Articulo("A1", "lapiz", 12),
				new Articulo("A1", "goma", 10), usuario);

		assertEquals(CAMBIO_PRECIO, contenido(logs().get(0)).getDatosXml());
	}
}

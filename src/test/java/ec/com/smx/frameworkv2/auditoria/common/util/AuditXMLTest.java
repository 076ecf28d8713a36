/*
 * Checks the XML builders without the Spring context. AuditXML, reached through its shared
 * instance, turns a DTO into an audit structure through a field configuration and writes change
 * XML from two such structures. AuditQueryBuilder writes query audit XML. The tests cover output
 * limited to changed fields, one-sided output, collection comparison, bad configurations and
 * search templates.
 */
package ec.com.smx.frameworkv2.auditoria.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ec.com.kruger.utilitario.dao.commons.dto.SearchTemplateDTO;
import ec.com.smx.frameworkv2.auditoria.Articulo;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

/**
 * The rules of the change and query XML.
 */
public class AuditXMLTest {

	private static final String CONFIGURACION = "<entidad nombre=\"Articulo\"><campo nombre=\"descripcion\"/><campo nombre=\"precio\"/></entidad>";

	private final AuditXML auditXML = AuditXML.getInstancia();

	private AuditStructure estructura(String descripcion, Integer precio) throws AuditException {
		return auditXML.getAuditableObject(new Articulo("A1", descripcion, precio), CONFIGURACION);
	}

	@Test
	public void escribeSoloLosCamposQueCambian() throws AuditException {
		// Only precio differs, so only it is written; a null filter covers every configured field.
		assertEquals("<auditoria entidad=\"Articulo\"><campo nombre=\"precio\"><anterior>10</anterior><actual>12</actual></campo></auditoria>",
				auditXML.getDatosAuditablesXML(estructura("lapiz", 12), estructura("lapiz", 10), null));
		// Equal objects give null rather than an empty auditoria element.
		assertNull(auditXML.getDatosAuditablesXML(estructura("lapiz", 10), estructura("lapiz", 10), ""));
		// The descripcion filter writes only that field, even though precio changed as well.
		assertEquals("<auditoria entidad=\"Articulo\"><campo nombre=\"descripcion\"><anterior>borrador</anterior><actual>lapiz</actual></campo></auditoria>",
				auditXML.getDatosAuditablesXML(estructura("lapiz", 12), estructura("borrador", 10), "descripcion"));
	}

	@Test
	public void sinUnObjetoEscribeTodosLosCamposDelOtro() throws AuditException {
		// Without a previous object each field carries only actual. Without a current object each
		// field carries only anterior, and a null value writes an empty element.
		assertEquals("<auditoria entidad=\"Articulo\"><campo nombre=\"descripcion\"><actual>lapiz</actual></campo>"
				+ "<campo nombre=\"precio\"><actual>10</actual></campo></auditoria>",
				auditXML.getDatosAuditablesXML(estructura("lapiz", 10), null, null));
		assertEquals("<auditoria entidad=\"Articulo\"><campo nombre=\"descripcion\"><anterior>lapiz</anterior></campo>"
				+ "<campo nombre=\"precio\"><anterior></anterior></campo></auditoria>",
				auditXML.getDatosAuditablesXML(null, estructura("lapiz", null), null));
		try {
			// Both methods raise AuditException when both objects are null.
			auditXML.getDatosAuditablesXML(null, null, null);
			fail();
		} catch (AuditException e) {
			// sin objetos no hay auditoria
		}
		try {
			auditXML.getAuditableXML(null, null, null, Boolean.TRUE);
			fail();
		} catch (AuditException e) {
			// sin objetos no hay auditoria
		}
	}

	@Test
	public void compareInterfacesDecideSiSeComparanLasColecciones() throws AuditException {
		Articulo actual = new Articulo("A1", "lapiz", 10);
		actual.setEtiquetas(Arrays.asList("nuevo"));
		Articulo anterior = new Articulo("A1", "lapiz", 10);
		// With FALSE the list is ignored, so equal scalars give null. With TRUE it is written, the
		// unset list as an empty anterior and the list's toString as actual.
		assertNull(auditXML.getAuditableXML(null, actual, anterior, Boolean.FALSE));
		assertEquals("<auditoria entidad=\"Articulo\"><campo nombre=\"etiquetas\"><anterior></anterior><actual>[nuevo]</actual></campo></auditoria>",
				auditXML.getAuditableXML(null, actual, anterior, Boolean.TRUE));
		// Naming codigo as the only attribute skips the list, and codigo is equal in both objects.
		assertNull(auditXML.getAuditableXML("codigo", actual, anterior, Boolean.TRUE));
	}

	@Test
	public void campoDesconocidoOXmlMalFormado() {
		// A field the class lacks and an unclosed tag both raise AuditException.
		for (String configuracion : Arrays.asList("<entidad nombre=\"Articulo\"><campo nombre=\"peso\"/></entidad>", "<entidad")) {
			try {
				auditXML.getAuditableObject(new Articulo("A1", "lapiz", 10), configuracion);
				fail(configuracion);
			} catch (AuditException e) {
				// configuracion que no corresponde al objeto
			}
		}
	}

	@Test
	public void consultaConCamposDeLaEntidadYUnaPlantillaPorBusqueda() throws AuditException {
		Collection<SearchTemplateDTO<?>> plantillas = Arrays.<SearchTemplateDTO<?>> asList(
				new SearchTemplateDTO<Articulo>(new Articulo(null, "lapiz", null)),
				new SearchTemplateDTO<Articulo>(new Articulo(null, null, 5)));
		// Each configured field is written, empty when its value is null. Each search template
		// adds a plantilla element holding only its non-null configured fields.
		assertEquals("<consulta entidad=\"Articulo\"><campo nombre=\"descripcion\">goma</campo><campo nombre=\"precio\"></campo>"
				+ "<plantilla><campo nombre=\"descripcion\">lapiz</campo></plantilla>"
				+ "<plantilla><campo nombre=\"precio\">5</campo></plantilla></consulta>",
				AuditQueryBuilder.getInstance().buildXmlQueryPersist(new Articulo("A1", "goma", null), plantillas, CONFIGURACION));
		// An empty template list writes no plantilla element.
		assertEquals("<consulta entidad=\"Articulo\"><campo nombre=\"descripcion\">goma</campo><campo nombre=\"precio\">1</campo></consulta>",
				AuditQueryBuilder.getInstance().buildXmlQueryPersist(new Articulo("A1", "goma", 1),
						Collections.<SearchTemplateDTO<?>> emptyList(), CONFIGURACION));
	}
}

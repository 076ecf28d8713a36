/*
 * Builds the XML text of a query audit through one shared, stateless instance.
 * buildXmlQueryPersist has AuditXML read the queried entity by the given configuration and puts
 * its fields under a consulta root. It then adds one plantilla per search template, read with the
 * same configuration. agregarCampos writes each field as a campo element, keeping null values only
 * for the entity itself, so template fields left unset are left out.
 */
package ec.com.smx.frameworkv2.auditoria.common.util;

import ec.com.kruger.utilitario.dao.commons.dto.SearchTemplateDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Writes the XML of a query audit: the configured fields of the queried entity, then one
 * {@code plantilla} for each search template with its configured fields that are not null.
 */
public final class AuditQueryBuilder {

	private static final AuditQueryBuilder INSTANCE = new AuditQueryBuilder();

	private AuditQueryBuilder() {
	}

	public static AuditQueryBuilder getInstance() {
		return INSTANCE;
	}

	/**
	 * Throws AuditException when the configuration does not parse, or when a configured field has
	 * no getter on the entity or on a template object. A null template list yields only the
	 * entity's fields.
	 */
	public <T> String buildXmlQueryPersist(T entity, Collection<SearchTemplateDTO<?>> lstSearchTemplateDTO,
			String xmlAuditTemplate) throws AuditException {
		AuditStructure estructura = AuditXML.getInstancia().getAuditableObject(entity, xmlAuditTemplate);
		Element consulta = new Element("consulta");
		consulta.setAttribute("entidad", estructura.getEntidad());
		agregarCampos(consulta, estructura, true);
		if (lstSearchTemplateDTO != null) {
			for (SearchTemplateDTO<?> searchTemplateDTO : lstSearchTemplateDTO) {
				Element plantilla = new Element("plantilla");
				agregarCampos(plantilla, AuditXML.getInstancia().getAuditableObject(searchTemplateDTO.getTemplateObject(),
						xmlAuditTemplate), false);
				consulta.addContent(plantilla);
			}
		}
		return new XMLOutputter().outputString(consulta);
	}

	/**
	 * Fields come out in configuration order. For example, with incluirNulos true a null precio
	 * gives a campo named precio with empty text; with false it is skipped.
	 */
	private void agregarCampos(Element padre, AuditStructure estructura, boolean incluirNulos) {
		for (Map.Entry<String, Object> campo : estructura.getCampos().entrySet()) {
			if (incluirNulos || campo.getValue() != null) {
				Element elemento = new Element("campo");
				elemento.setAttribute("nombre", campo.getKey());
				elemento.setText(Objects.toString(campo.getValue(), ""));
				padre.addContent(elemento);
			}
		}
	}
}

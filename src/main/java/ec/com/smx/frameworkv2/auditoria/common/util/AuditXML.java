/*
 * Reads audited objects and writes the XML of their differences through one shared, stateless
 * instance. getAuditableObject parses a configuration and reads each configured field through its
 * JavaBeans getter into an AuditStructure. getDatosAuditablesXML compares two such structures and
 * writes only the fields that differ. getAuditableXML builds both structures straight from two
 * DTOs' readable properties and passes them to getDatosAuditablesXML. Parse, introspection and
 * getter failures all surface as AuditException.
 */
package ec.com.smx.frameworkv2.auditoria.common.util;

import ec.com.kruger.utilitario.dao.commons.dto.ISearchDTO;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Reads audited objects by their configuration and writes the XML of the changes between two of
 * them.
 * <p>
 * Configuration: {@code <entidad nombre="E"><campo nombre="f"/>...</entidad>}.<br>
 * Changes: {@code <auditoria entidad="E"><campo nombre="f"><anterior>..</anterior><actual>..</actual></campo></auditoria>}.
 */
public final class AuditXML {

	private static final AuditXML INSTANCIA = new AuditXML();

	private AuditXML() {
	}

	public static AuditXML getInstancia() {
		return INSTANCIA;
	}

	/**
	 * Reads each configured field of the object through its getter.
	 */
	public <T> AuditStructure getAuditableObject(T dto, String xmlConfiguracion) throws AuditException {
		Element entidad;
		try {
			// Any parse failure is wrapped in AuditException. Only the root element is used,
			// whatever its tag name.
			entidad = new SAXBuilder().build(new StringReader(xmlConfiguracion)).getRootElement();
		} catch (Exception e) {
			throw new AuditException(e);
		}
		AuditStructure estructura = new AuditStructure(entidad.getAttributeValue("nombre"));
		Map<String, PropertyDescriptor> propiedades = propiedades(dto.getClass());
		// Fields keep document order. A repeated campo name overwrites the earlier value, and a
		// name with no getter on the DTO's class fails the whole read in leer.
		for (Object campo : entidad.getChildren("campo")) {
			String nombre = ((Element) campo).getAttributeValue("nombre");
			estructura.getCampos().put(nombre, leer(dto, propiedades.get(nombre), nombre));
		}
		return estructura;
	}

	/**
	 * XML of the fields that differ between the two structures, null when none differs.
	 * 
	 * @param idAtributosAuditables
	 *            fields to compare, separated by commas; null or empty compares all of them
	 */
	public String getDatosAuditablesXML(AuditStructure actual, AuditStructure anterior, String idAtributosAuditables)
			throws AuditException {
		// With one side null, every selected field is written with only its anterior or only its
		// actual value, whether or not that value is null.
		if (actual == null && anterior == null) {
			throw new AuditException("No existen objetos para auditar");
		}
		Set<String> nombres = new LinkedHashSet<String>();
		// With no list, compares the union of both sides' field names, those of actual first.
		if (StringUtils.isBlank(idAtributosAuditables)) {
			for (AuditStructure estructura : Arrays.asList(actual, anterior)) {
				if (estructura != null) {
					nombres.addAll(estructura.getCampos().keySet());
				}
			}
		} else {
			// A listed name that a structure lacks counts as a null value on that side. If it is
			// missing from both sides, the two nulls compare equal and the name is skipped.
			nombres.addAll(listaCampos(idAtributosAuditables));
		}
		Element auditoria = new Element("auditoria");
		auditoria.setAttribute("entidad", (actual != null ? actual : anterior).getEntidad());
		for (String nombre : nombres) {
			Object valorActual = actual == null ? null : actual.getCampos().get(nombre);
			Object valorAnterior = anterior == null ? null : anterior.getCampos().get(nombre);
			// For example, descripcion "lapiz" against "lapiz rojo" differs and is written, while
			// precio 10 against 10 is skipped. Objects.equals decides, so two distinct objects
			// without a value-based equals always count as different.
			if (actual != null && anterior != null && Objects.equals(valorActual, valorAnterior)) {
				continue;
			}
			Element campo = new Element("campo");
			campo.setAttribute("nombre", nombre);
			if (anterior != null) {
				// A null value is written as empty text, so in the output null and an empty string
				// look the same.
				campo.addContent(new Element("anterior").setText(Objects.toString(valorAnterior, "")));
			}
			if (actual != null) {
				campo.addContent(new Element("actual").setText(Objects.toString(valorActual, "")));
			}
			auditoria.addContent(campo);
		}
		// Returns null when no campo was added.
		return auditoria.getChildren().isEmpty() ? null : new XMLOutputter().outputString(auditoria);
	}

	/**
	 * XML of the readable properties that differ between two DTOs, null when none differs.
	 * Properties declared with an interface type are compared only when compareInterfaces is true.
	 */
	public String getAuditableXML(String idAtributosAuditables, ISearchDTO dtoActual, ISearchDTO dtoAnterior,
			Boolean compareInterfaces) throws AuditException {
		if (dtoActual == null && dtoAnterior == null) {
			throw new AuditException("No existen objetos para auditar");
		}
		// Both DTOs are read through the getters of this class. A DTO of an unrelated class makes
		// invoke fail, which leer wraps in AuditException.
		Class<?> clase = (dtoActual != null ? dtoActual : dtoAnterior).getClass();
		Map<String, PropertyDescriptor> propiedades = propiedades(clase);
		// A blank list takes every readable property. Stopping introspection at Object leaves out
		// getClass.
		Collection<String> nombres = StringUtils.isBlank(idAtributosAuditables) ? propiedades.keySet()
				: listaCampos(idAtributosAuditables);
		AuditStructure actual = dtoActual == null ? null : new AuditStructure(clase.getSimpleName());
		AuditStructure anterior = dtoAnterior == null ? null : new AuditStructure(clase.getSimpleName());
		for (String nombre : nombres) {
			PropertyDescriptor propiedad = propiedades.get(nombre);
			// A null compareInterfaces counts as false. Names with no property pass this filter
			// and then fail in leer.
			if (propiedad != null && propiedad.getPropertyType().isInterface() && !Boolean.TRUE.equals(compareInterfaces)) {
				continue;
			}
			if (actual != null) {
				actual.getCampos().put(nombre, leer(dtoActual, propiedad, nombre));
			}
			if (anterior != null) {
				anterior.getCampos().put(nombre, leer(dtoAnterior, propiedad, nombre));
			}
		}
		// Passing null compares every name stored above, so fields filtered out here never appear
		// in the result.
		return getDatosAuditablesXML(actual, anterior, null);
	}

	private Collection<String> listaCampos(String idAtributosAuditables) {
		Set<String> nombres = new LinkedHashSet<String>();
		// StringUtils.split drops empty tokens and the set drops repeats. For example, "a, b,,a"
		// becomes a, b.
		for (String nombre : StringUtils.split(idAtributosAuditables, ',')) {
			nombres.add(nombre.trim());
		}
		return nombres;
	}

	private Map<String, PropertyDescriptor> propiedades(Class<?> clase) throws AuditException {
		Map<String, PropertyDescriptor> propiedades = new LinkedHashMap<String, PropertyDescriptor>();
		try {
			// Keeps only properties that have a getter, in the order the Introspector returns
			// them.
			for (PropertyDescriptor propiedad : Introspector.getBeanInfo(clase, Object.class).getPropertyDescriptors()) {
				if (propiedad.getReadMethod() != null) {
					propiedades.put(propiedad.getName(), propiedad);
				}
			}
		} catch (IntrospectionException e) {
			throw new AuditException(e);
		}
		return propiedades;
	}

	private Object leer(Object dto, PropertyDescriptor propiedad, String nombre) throws AuditException {
		// An unknown field name fails with a message naming the field and the DTO's class.
		if (propiedad == null) {
			throw new AuditException("El campo " + nombre + " no existe en " + dto.getClass().getSimpleName());
		}
		try {
			// Any exception from the getter, or from invoking it on an object of the wrong class,
			// is wrapped in AuditException.
			return propiedad.getReadMethod().invoke(dto);
		} catch (Exception e) {
			throw new AuditException(e);
		}
	}
}

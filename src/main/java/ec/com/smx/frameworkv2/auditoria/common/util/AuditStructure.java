package ec.com.smx.frameworkv2.auditoria.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An audited object: the name of its entity and the values of its audited fields, in the order of
 * the configuration.
 */
public class AuditStructure {

	private final String entidad;

	private final Map<String, Object> campos = new LinkedHashMap<String, Object>();

	public AuditStructure(String entidad) {
		this.entidad = entidad;
	}

	public String getEntidad() {
		return entidad;
	}

	public Map<String, Object> getCampos() {
		return campos;
	}
}

/*
 * JPA entity for a log type, keyed by company and type code. It ties a system, definition and
 * access item to an audited entity name, and tags its kind of audit with the catalog pair from
 * AuditLogConstant. xmlAuditados holds the field configuration in the entidad/campo form that
 * AuditXML reads, as the example stores it. The constructor creates an empty key, which can be
 * replaced with TipoLogID's two-argument constructor.
 */
package ec.com.smx.frameworkv2.auditoria.dto;

import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Log type (KSAUDTTIPOLOG): the audited entity of a system and definition, its kind of audit and
 * the configuration of its audited fields.
 */
@Entity
@Table(name = "KSAUDTTIPOLOG")
public class TipoLogDTO {

	@EmbeddedId
	private TipoLogID id;

	@Column(name = "SYSTEMID")
	private String systemId;

	@Column(name = "DEFINICIONID")
	private String definicionId;

	@Column(name = "ACCESSITEMID")
	private String accessItemId;

	@Column(name = "ENTIDADAUDITADA")
	private String entidadAuditada;

	/**
	 * Read together with auditCatalogValue. The example sets 1 and "ARD" to mark a registration
	 * audit.
	 */
	@Column(name = "AUDITCATALOGTYPE")
	private Integer auditCatalogType;

	@Column(name = "AUDITCATALOGVALUE")
	private String auditCatalogValue;

	/**
	 * Lists the audited fields in configuration order, for example descripcion then precio, each
	 * needing a getter on the audited class.
	 */
	@Lob
	@Column(name = "XMLAUDITADOS")
	private String xmlAuditados;

	@Lob
	@Column(name = "XMLAUDITABLES")
	private String xmlAuditables;

	public TipoLogDTO() {
		this.id = new TipoLogID();
	}

	public TipoLogID getId() {
		return id;
	}

	public void setId(TipoLogID id) {
		this.id = id;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getDefinicionId() {
		return definicionId;
	}

	public void setDefinicionId(String definicionId) {
		this.definicionId = definicionId;
	}

	public String getAccessItemId() {
		return accessItemId;
	}

	public void setAccessItemId(String accessItemId) {
		this.accessItemId = accessItemId;
	}

	public String getEntidadAuditada() {
		return entidadAuditada;
	}

	public void setEntidadAuditada(String entidadAuditada) {
		this.entidadAuditada = entidadAuditada;
	}

	public Integer getAuditCatalogType() {
		return auditCatalogType;
	}

	public void setAuditCatalogType(Integer auditCatalogType) {
		this.auditCatalogType = auditCatalogType;
	}

	public String getAuditCatalogValue() {
		return auditCatalogValue;
	}

	public void setAuditCatalogValue(String auditCatalogValue) {
		this.auditCatalogValue = auditCatalogValue;
	}

	public String getXmlAuditados() {
		return xmlAuditados;
	}

	public void setXmlAuditados(String xmlAuditados) {
		this.xmlAuditados = xmlAuditados;
	}

	public String getXmlAuditables() {
		return xmlAuditables;
	}

	public void setXmlAuditables(String xmlAuditables) {
		this.xmlAuditables = xmlAuditables;
	}
}

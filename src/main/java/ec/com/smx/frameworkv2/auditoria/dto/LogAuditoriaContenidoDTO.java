/*
 * JPA entity for one content row of an audit log, holding the audited XML in two large-object
 * columns, one binary and one text. The constructor creates an empty key that the caller fills
 * before saving.
 */
package ec.com.smx.frameworkv2.auditoria.dto;

import ec.com.smx.frameworkv2.auditoria.dto.id.LogAuditoriaContenidoID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Content of an audit log (KSAUDTLOGAUDCON): the audited XML, as bytes and as text.
 */
@Entity
@Table(name = "KSAUDTLOGAUDCON")
public class LogAuditoriaContenidoDTO {

	@EmbeddedId
	private LogAuditoriaContenidoID id;

	/**
	 * The byte and text columns are mapped independently, and nothing here keeps them in step.
	 */
	@Lob
	@Column(name = "XMLDATOS")
	private byte[] xmlDatos;

	@Lob
	@Column(name = "DATOSXML")
	private String datosXml;

	public LogAuditoriaContenidoDTO() {
		this.id = new LogAuditoriaContenidoID();
	}

	public LogAuditoriaContenidoID getId() {
		return id;
	}

	public void setId(LogAuditoriaContenidoID id) {
		this.id = id;
	}

	public byte[] getXmlDatos() {
		return xmlDatos;
	}

	public void setXmlDatos(byte[] xmlDatos) {
		this.xmlDatos = xmlDatos;
	}

	public String getDatosXml() {
		return datosXml;
	}

	public void setDatosXml(String datosXml) {
		this.datosXml = datosXml;
	}
}

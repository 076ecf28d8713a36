/*
 * JPA entity for one presentation format of a log type, keyed by company, log type code and format
 * code. It stores the XSL stylesheet both as text and as bytes, in columns mapped independently.
 * The example stores only the text form under the format code "XML" and later uses that code to
 * request a rendered change detail.
 */
package ec.com.smx.frameworkv2.auditoria.dto;

import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogFormatoID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * Presentation format of a log type (KSAUDTTIPOLOGFOR): the XSL template that renders its logs,
 * as text and as bytes.
 */
@Entity
@Table(name = "KSAUDTTIPOLOGFOR")
public class TipoLogFormatoDTO {

	@EmbeddedId
	private TipoLogFormatoID id;

	@Column(name = "CODIGOPLANTILLA")
	private String codigoPlantilla;

	@Lob
	@Column(name = "XSLPLANTILLAPRESENTACION")
	private String xslPlantillaPresentacion;

	/**
	 * Stays null when only the text form is set, as in the example.
	 */
	@Lob
	@Column(name = "XSLPRESENTACION")
	private byte[] xslPresentacion;

	public TipoLogFormatoDTO() {
		this.id = new TipoLogFormatoID();
	}

	public TipoLogFormatoID getId() {
		return id;
	}

	public void setId(TipoLogFormatoID id) {
		this.id = id;
	}

	public String getCodigoPlantilla() {
		return codigoPlantilla;
	}

	public void setCodigoPlantilla(String codigoPlantilla) {
		this.codigoPlantilla = codigoPlantilla;
	}

	public String getXslPlantillaPresentacion() {
		return xslPlantillaPresentacion;
	}

	public void setXslPlantillaPresentacion(String xslPlantillaPresentacion) {
		this.xslPlantillaPresentacion = xslPlantillaPresentacion;
	}

	public byte[] getXslPresentacion() {
		return xslPresentacion;
	}

	public void setXslPresentacion(byte[] xslPresentacion) {
		this.xslPresentacion = xslPresentacion;
	}
}

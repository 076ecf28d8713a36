/*
 * Composite key of a log type format: the log type's company and code plus a format code, so one
 * type can have several renderings. equals and hashCode compare all three fields with
 * null-tolerant checks.
 */
package ec.com.smx.frameworkv2.auditoria.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of a presentation format of a log type (KSAUDTTIPOLOGFOR).
 */
@Embeddable
public class TipoLogFormatoID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer comid;

	@Column(name = "CODIGOTIPOLOG")
	private Integer codigoTipoLog;

	/**
	 * Free text. The example stores "XML" and passes the same code when asking for a rendered
	 * detail.
	 */
	@Column(name = "CODIGOTIPOFORMATO")
	private String codigoTipoFormato;

	public Integer getComid() {
		return comid;
	}

	public void setComid(Integer comid) {
		this.comid = comid;
	}

	public Integer getCodigoTipoLog() {
		return codigoTipoLog;
	}

	public void setCodigoTipoLog(Integer codigoTipoLog) {
		this.codigoTipoLog = codigoTipoLog;
	}

	public String getCodigoTipoFormato() {
		return codigoTipoFormato;
	}

	public void setCodigoTipoFormato(String codigoTipoFormato) {
		this.codigoTipoFormato = codigoTipoFormato;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TipoLogFormatoID)) {
			return false;
		}
		TipoLogFormatoID other = (TipoLogFormatoID) obj;
		return Objects.equals(comid, other.comid) && Objects.equals(codigoTipoLog, other.codigoTipoLog)
				&& Objects.equals(codigoTipoFormato, other.codigoTipoFormato);
	}

	@Override
	public int hashCode() {
		return Objects.hash(comid, codigoTipoLog, codigoTipoFormato);
	}
}

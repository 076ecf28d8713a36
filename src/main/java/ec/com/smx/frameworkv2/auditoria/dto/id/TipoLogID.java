/*
 * Composite key of a log type: company and type code, the pair LogAuditoriaDTO joins on. JPA needs
 * the no-argument constructor, while the two-argument one builds a filled key in one step. equals
 * and hashCode compare both fields.
 */
package ec.com.smx.frameworkv2.auditoria.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of a log type (KSAUDTTIPOLOG).
 */
@Embeddable
public class TipoLogID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer comid;

	@Column(name = "CODIGOTIPOLOG")
	private Integer codigoTipoLog;

	public TipoLogID() {
	}

	/**
	 * For example, new TipoLogID(1, 10) equals a key filled through setters with company 1 and
	 * code 10.
	 */
	public TipoLogID(Integer comid, Integer codigoTipoLog) {
		this.comid = comid;
		this.codigoTipoLog = codigoTipoLog;
	}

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

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TipoLogID)) {
			return false;
		}
		TipoLogID other = (TipoLogID) obj;
		return Objects.equals(comid, other.comid) && Objects.equals(codigoTipoLog, other.codigoTipoLog);
	}

	@Override
	public int hashCode() {
		return Objects.hash(comid, codigoTipoLog);
	}
}

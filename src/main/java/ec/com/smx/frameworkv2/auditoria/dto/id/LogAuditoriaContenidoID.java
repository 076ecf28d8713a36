/*
 * Composite key of an audit content row: the header's company and sequential plus a content
 * sequential, so one header can own several content rows. equals and hashCode cover all three
 * fields, and two null fields count as equal.
 */
package ec.com.smx.frameworkv2.auditoria.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of an audit log content (KSAUDTLOGAUDCON).
 */
@Embeddable
public class LogAuditoriaContenidoID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer comid;

	@Column(name = "SECUENCIALLOGAUDITORIA")
	private Integer secuencialLogAuditoria;

	/**
	 * Numbers the rows within one header. Nothing here assigns it, so the caller sets it before
	 * saving.
	 */
	@Column(name = "SECUENCIALLOGAUDITORIACONT")
	private Integer secuencialLogAuditoriaCont;

	public Integer getComid() {
		return comid;
	}

	public void setComid(Integer comid) {
		this.comid = comid;
	}

	public Integer getSecuencialLogAuditoria() {
		return secuencialLogAuditoria;
	}

	public void setSecuencialLogAuditoria(Integer secuencialLogAuditoria) {
		this.secuencialLogAuditoria = secuencialLogAuditoria;
	}

	public Integer getSecuencialLogAuditoriaCont() {
		return secuencialLogAuditoriaCont;
	}

	public void setSecuencialLogAuditoriaCont(Integer secuencialLogAuditoriaCont) {
		this.secuencialLogAuditoriaCont = secuencialLogAuditoriaCont;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LogAuditoriaContenidoID)) {
			return false;
		}
		LogAuditoriaContenidoID other = (LogAuditoriaContenidoID) obj;
		// For example, keys (1, 5, 1) and (1, 5, 2) differ only in the content sequential and are
		// two rows of the same log.
		return Objects.equals(comid, other.comid) && Objects.equals(secuencialLogAuditoria, other.secuencialLogAuditoria)
				&& Objects.equals(secuencialLogAuditoriaCont, other.secuencialLogAuditoriaCont);
	}

	@Override
	public int hashCode() {
		return Objects.hash(comid, secuencialLogAuditoria, secuencialLogAuditoriaCont);
	}
}

/*
 * Composite key of an audit log header. The caller sets the company, and the generator fills the
 * sequential on save. equals and hashCode use both fields, so a key compared before saving has a
 * null sequential.
 */
package ec.com.smx.frameworkv2.auditoria.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of an audit log header (KSAUDTLOGAUDITORIA).
 */
@Embeddable
public class LogAuditoriaID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer comid;

	/**
	 * Filled from the database sequence when the header is saved, not by callers.
	 */
	@Column(name = "SECUENCIALLOGAUDITORIA")
	private Integer secuencialLogAuditoria;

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

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LogAuditoriaID)) {
			return false;
		}
		LogAuditoriaID other = (LogAuditoriaID) obj;
		return Objects.equals(comid, other.comid) && Objects.equals(secuencialLogAuditoria, other.secuencialLogAuditoria);
	}

	@Override
	public int hashCode() {
		return Objects.hash(comid, secuencialLogAuditoria);
	}
}

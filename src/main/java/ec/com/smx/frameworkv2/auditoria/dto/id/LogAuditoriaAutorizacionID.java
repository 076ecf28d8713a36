/*
 * Composite key of an authorization row: company and audit log sequential, the same pair that
 * identifies a log header. equals and hashCode compare both fields with null-tolerant checks, so
 * JPA matches keys by value.
 */
package ec.com.smx.frameworkv2.auditoria.dto.id;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of the authorization of an audit log (KSAUDTLOGAUDAUT).
 */
@Embeddable
public class LogAuditoriaAutorizacionID implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "COMID")
	private Integer comId;

	@Column(name = "SECUENCIALLOGAUDITORIA")
	private Integer secuencialLogAuditoria;

	public Integer getComId() {
		return comId;
	}

	public void setComId(Integer comId) {
		this.comId = comId;
	}

	public Integer getSecuencialLogAuditoria() {
		return secuencialLogAuditoria;
	}

	public void setSecuencialLogAuditoria(Integer secuencialLogAuditoria) {
		this.secuencialLogAuditoria = secuencialLogAuditoria;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof also rejects null and accepts subclasses. Two keys with both fields null are
		// equal.
		if (!(obj instanceof LogAuditoriaAutorizacionID)) {
			return false;
		}
		LogAuditoriaAutorizacionID other = (LogAuditoriaAutorizacionID) obj;
		return Objects.equals(comId, other.comId) && Objects.equals(secuencialLogAuditoria, other.secuencialLogAuditoria);
	}

	@Override
	public int hashCode() {
		return Objects.hash(comId, secuencialLogAuditoria);
	}
}

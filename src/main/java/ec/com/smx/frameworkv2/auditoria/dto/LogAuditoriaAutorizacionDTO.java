/*
 * JPA entity for one authorization row tied to an audit log header. The constructor creates an
 * empty embedded key, made of company and log sequential, that the caller fills before saving. The
 * same two columns back the link to LogAuditoriaDTO, so that link only reads them.
 */
package ec.com.smx.frameworkv2.auditoria.dto;

import ec.com.smx.frameworkv2.auditoria.dto.id.LogAuditoriaAutorizacionID;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Authorization recorded with an audit log (KSAUDTLOGAUDAUT).
 */
@Entity
@Table(name = "KSAUDTLOGAUDAUT")
public class LogAuditoriaAutorizacionDTO {

	@EmbeddedId
	private LogAuditoriaAutorizacionID id;

	@Column(name = "CODIGOAUTORIZACION")
	private Integer codigoAutorizacion;

	@Column(name = "STATUS")
	private String status;

	/**
	 * The join columns are neither inserted nor updated, and there is no setter, so the header is
	 * chosen only through the id's company and sequential. It loads lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "COMID", referencedColumnName = "COMID", insertable = false, updatable = false),
			@JoinColumn(name = "SECUENCIALLOGAUDITORIA", referencedColumnName = "SECUENCIALLOGAUDITORIA", insertable = false, updatable = false) })
	private LogAuditoriaDTO logAuditoriaDTO;

	public LogAuditoriaAutorizacionDTO() {
		this.id = new LogAuditoriaAutorizacionID();
	}

	public LogAuditoriaAutorizacionID getId() {
		return id;
	}

	public void setId(LogAuditoriaAutorizacionID id) {
		this.id = id;
	}

	public Integer getCodigoAutorizacion() {
		return codigoAutorizacion;
	}

	public void setCodigoAutorizacion(Integer codigoAutorizacion) {
		this.codigoAutorizacion = codigoAutorizacion;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public LogAuditoriaDTO getLogAuditoriaDTO() {
		return logAuditoriaDTO;
	}
}

/*
 * JPA entity for the header of an audit log. On save, the generator named on its key keeps the
 * company already in the id and fills the sequential from SEQ_KSAUDTLOGAUDITORIA, so comid must be
 * set first. Log type, user and content rows are read-only links over columns this entity writes
 * itself or over its key. They change through codigoTipoLog, usuarioRegistro and the id, not by
 * setting the related objects.
 */
package ec.com.smx.frameworkv2.auditoria.dto;

import ec.com.smx.frameworkv2.auditoria.dto.id.LogAuditoriaID;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import java.sql.Timestamp;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Header of an audit log (KSAUDTLOGAUDITORIA). Its sequential comes from a database sequence when
 * it is saved; its content rows are saved apart, after the header.
 */
@Entity
@Table(name = "KSAUDTLOGAUDITORIA")
public class LogAuditoriaDTO {

	/**
	 * The generator fills the sequential into this same id object and returns it as the
	 * identifier, so the empty id made by the constructor is where comid must be set.
	 */
	@EmbeddedId
	@GeneratedValue(generator = "secuencialLogAuditoria")
	@GenericGenerator(name = "secuencialLogAuditoria", strategy = "ec.com.smx.frameworkv2.auditoria.dto.id.SecuencialLogAuditoriaGenerator",
			parameters = @Parameter(name = "sequence_name", value = "SEQ_KSAUDTLOGAUDITORIA"))
	private LogAuditoriaID id;

	/**
	 * Also the second join column of tipoLogDTO, alongside COMID from the key. Setting tipoLogDTO
	 * alone does not change the stored type.
	 */
	@Column(name = "CODIGOTIPOLOG")
	private Integer codigoTipoLog;

	@Column(name = "IDCONTENIDO")
	private String idContenido;

	@Column(name = "OBSERVACION")
	private String observacion;

	/**
	 * Also the join column of usuarioRegistroDTO; the user is stored only through this value.
	 */
	@Column(name = "USUARIOREGISTRO")
	private String usuarioRegistro;

	/**
	 * Never written by this entity; its value comes from the database, so it is null on a newly
	 * built object.
	 */
	@Column(name = "FECHAREGISTRO", insertable = false, updatable = false)
	private Timestamp fechaRegistro;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "COMID", referencedColumnName = "COMID", insertable = false, updatable = false),
			@JoinColumn(name = "CODIGOTIPOLOG", referencedColumnName = "CODIGOTIPOLOG", insertable = false, updatable = false) })
	private TipoLogDTO tipoLogDTO;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "USUARIOREGISTRO", insertable = false, updatable = false)
	private UserDto usuarioRegistroDTO;

	/**
	 * There is no mappedBy and no cascade, and the join columns are read-only. The collection
	 * shows the content rows sharing this header's company and sequential, and adding rows to it
	 * does not save them.
	 */
	@OneToMany
	@JoinColumns({ @JoinColumn(name = "COMID", referencedColumnName = "COMID", insertable = false, updatable = false),
			@JoinColumn(name = "SECUENCIALLOGAUDITORIA", referencedColumnName = "SECUENCIALLOGAUDITORIA", insertable = false, updatable = false) })
	private Collection<LogAuditoriaContenidoDTO> colLogAuditoriaContenidoDTOs;

	public LogAuditoriaDTO() {
		this.id = new LogAuditoriaID();
	}

	public LogAuditoriaID getId() {
		return id;
	}

	public void setId(LogAuditoriaID id) {
		this.id = id;
	}

	public Integer getCodigoTipoLog() {
		return codigoTipoLog;
	}

	public void setCodigoTipoLog(Integer codigoTipoLog) {
		this.codigoTipoLog = codigoTipoLog;
	}

	public String getIdContenido() {
		return idContenido;
	}

	public void setIdContenido(String idContenido) {
		this.idContenido = idContenido;
	}

	public String getObservacion() {
		return observacion;
	}

	public void setObservacion(String observacion) {
		this.observacion = observacion;
	}

	public String getUsuarioRegistro() {
		return usuarioRegistro;
	}

	public void setUsuarioRegistro(String usuarioRegistro) {
		this.usuarioRegistro = usuarioRegistro;
	}

	public Timestamp getFechaRegistro() {
		return fechaRegistro;
	}

	public TipoLogDTO getTipoLogDTO() {
		return tipoLogDTO;
	}

	public void setTipoLogDTO(TipoLogDTO tipoLogDTO) {
		this.tipoLogDTO = tipoLogDTO;
	}

	public UserDto getUsuarioRegistroDTO() {
		return usuarioRegistroDTO;
	}

	public void setUsuarioRegistroDTO(UserDto usuarioRegistroDTO) {
		this.usuarioRegistroDTO = usuarioRegistroDTO;
	}

	public Collection<LogAuditoriaContenidoDTO> getColLogAuditoriaContenidoDTOs() {
		return colLogAuditoriaContenidoDTOs;
	}

	public void setColLogAuditoriaContenidoDTOs(Collection<LogAuditoriaContenidoDTO> colLogAuditoriaContenidoDTOs) {
		this.colLogAuditoriaContenidoDTOs = colLogAuditoriaContenidoDTOs;
	}
}

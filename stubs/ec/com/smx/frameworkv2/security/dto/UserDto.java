/*
 * Stand-in for the security module of the framework (not available here): the users entity that
 * audit logs join to by the user id.
 */
package ec.com.smx.frameworkv2.security.dto;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SSUSUARIO")
public class UserDto {

	@Id
	@Column(name = "USERID")
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}

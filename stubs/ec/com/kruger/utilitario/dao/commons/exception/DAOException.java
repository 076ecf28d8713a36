/*
 * Stand-in for the data-access commons module of the framework (not available here): failure of a
 * database write.
 */
package ec.com.kruger.utilitario.dao.commons.exception;

public class DAOException extends Exception {

	private static final long serialVersionUID = 1L;

	public DAOException(Throwable cause) {
		super(cause);
	}
}

package ec.com.smx.frameworkv2.auditoria.excepcion;

/**
 * Error raised while reading or storing query audits.
 */
public class AuditQueryException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuditQueryException(String message) {
		super(message);
	}

	public AuditQueryException(Throwable cause) {
		super(cause);
	}
}

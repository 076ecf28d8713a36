package ec.com.smx.frameworkv2.auditoria.excepcion;

/**
 * Error raised while recording or reading audit logs.
 */
public class AuditException extends Exception {

	private static final long serialVersionUID = 1L;

	public AuditException() {
		super();
	}

	public AuditException(String message) {
		super(message);
	}

	public AuditException(Throwable cause) {
		super(cause);
	}
}

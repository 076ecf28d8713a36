package ec.com.smx.frameworkv2.auditoria.common.enumeration;

/**
 * Kinds of audit: ARD, registration of data changes; ACD, queries of data.
 */
public enum AuditTypeEnum {

	ARD(0), ACD(1);

	private final int auditTypeOrdinal;

	AuditTypeEnum(int auditTypeOrdinal) {
		this.auditTypeOrdinal = auditTypeOrdinal;
	}

	public int getAuditTypeOrdinal() {
		return auditTypeOrdinal;
	}
}

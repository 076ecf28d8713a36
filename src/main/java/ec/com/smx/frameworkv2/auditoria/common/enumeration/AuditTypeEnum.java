package ec.com.smx.frameworkv2.auditoria.common.enumeration;

/**
 * Kinds of audit: ARD, registration of data changes (ordinal 0); ACD, queries of data (ordinal 1).
 */
public enum AuditTypeEnum {

	ARD, ACD;

	public int getAuditTypeOrdinal() {
		return ordinal();
	}
}

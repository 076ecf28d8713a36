package ec.com.smx.frameworkv2.auditoria.common.util;

/**
 * Catalog values that a log type (TipoLogDTO) carries to tell its kind of audit.
 */
public final class AuditLogConstant {

	/** Catalog type of the audit kinds (AUDITCATALOGTYPE). */
	public static final Integer AUD_CATALOG_TYPE_AUDIT = 1;

	/** Catalog value of registration audits (AUDITCATALOGVALUE). */
	public static final String AUD_CATALOG_VALUE_REGISTRO = "ARD";

	/** Catalog value of query audits (AUDITCATALOGVALUE). */
	public static final String AUD_CATALOG_VALUE_CONSULTA = "ACD";

	private AuditLogConstant() {
	}
}

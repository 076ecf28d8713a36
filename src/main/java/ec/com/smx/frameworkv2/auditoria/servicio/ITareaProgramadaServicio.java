package ec.com.smx.frameworkv2.auditoria.servicio;

import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;

/**
 * Maintenance tasks over the stored audit XML and XSL templates of a company.
 */
public interface ITareaProgramadaServicio {

	/**
	 * Rewrites the text XML of each audit content of the company from its bytes.
	 */
	void actualizarAuditoriaXML(Integer companiaID) throws AuditException;

	/**
	 * Rewrites the text of each XSL template of the company from its bytes.
	 */
	void transMigrationXSLPresentacionXSLPlantilla(Integer companyId) throws AuditException;

	/**
	 * Rewrites the bytes of each XSL template of the company from its text.
	 */
	void transXSLPlantillaXSLPresentacion(Integer companyId) throws AuditException;

	/**
	 * Loads the audited fields configuration of a log type from a file.
	 */
	void transXMLAuditablesArchivo(String filePath, String definicionId, String sysId, String entidadAuditada, Integer comId,
			Integer codigoTipoLog) throws AuditException;
}

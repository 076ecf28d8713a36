/*
 * Maintenance routines that rewrite stored audit data for one company, all through the injected
 * DataGestor, which must be set before any call. Three routines load every record that matches a
 * company-only example and copy a field between its byte array and string forms, updating each
 * record in turn. The fourth reads an XML file and stores its text on the one log type found by
 * company, type code, definition and system. The inputs to that routine are checked in a fixed
 * positional order before any file or database access.
 */
package ec.com.smx.frameworkv2.auditoria.gestor.impl;

import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaContenidoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogFormatoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogID;
import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.gestor.ITareaProgramadaGestor;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

public class TareaProgramadaGestor implements ITareaProgramadaGestor {

	/** Generic object that performs CRUD operations with entities. */
	private DataGestor dataGestor;

	/**
	 * @param dataGestor
	 *            the dataGestor to set
	 */
	public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

	/**
	 * Actualiza la el contenido del Xml, se actualiza en el campo String.
	 * 
	 * @param companiaID
	 *            - companyId
	 * @throws AuditException
	 *
	 */
	@Override
	public void actualizarAuditoriaXML(Integer companiaID) throws AuditException {

		// Only the company id is set on the example, so every content row of that company is
		// loaded and rewritten.
		LogAuditoriaContenidoDTO logAuditoriaContenidoDTO = new LogAuditoriaContenidoDTO();
		logAuditoriaContenidoDTO.getId().setComid(companiaID);

		Collection<LogAuditoriaContenidoDTO> col = dataGestor.findObjects(logAuditoriaContenidoDTO);

		for (LogAuditoriaContenidoDTO dto : col) {
			// The bytes are decoded with the platform default charset. There is no per-row catch
			// here, so one failing row stops the loop and the exception leaves the method, unlike
			// the two XSL routines.
			dto.setDatosXml(new String(dto.getXmlDatos()));// Byte a String.
			dataGestor.update(dto);
		}
	}

	/**
	 * Actualiza el contenido del XSL, Migracion dese la parte publica
	 * 
	 * @param companyId
	 *            - companyId
	 *
	 */
	@Override
	public void transMigrationXSLPresentacionXSLPlantilla(Integer companyId) {

		TipoLogFormatoDTO tipoLogFormatoDTOTmp = new TipoLogFormatoDTO();
		tipoLogFormatoDTOTmp.getId().setComid(companyId);

		Collection<TipoLogFormatoDTO> lstTipoLogFormatoDTOs = dataGestor.findObjects(tipoLogFormatoDTOTmp);

		for (TipoLogFormatoDTO tipoLogFormatoDTOiterate : lstTipoLogFormatoDTOs) {
			try {
				LogFramework.getLogger().info("/****************INICIO*********************/");
				LogFramework.getLogger().info("CODIGO TIPOLOG: " + tipoLogFormatoDTOiterate.getId().getCodigoTipoLog());
				LogFramework.getLogger().info("/****************FIN*********************/");
				// A null byte array makes this throw; the catch below logs it and the loop moves
				// on to the next format.
				tipoLogFormatoDTOiterate.setXslPlantillaPresentacion(new String(tipoLogFormatoDTOiterate.getXslPresentacion()));// Byte a String.
				dataGestor.update(tipoLogFormatoDTOiterate);
			} catch (Exception e) {
				// Only the message is logged, so the failing format is identified by the code
				// logged just before it.
				LogFramework.getLogger().error(e.getMessage());
			}
		}

	}

	/**
	 * Actualiza el contenido del XSL, los datos de detalle de la auditoria se guarda en String.
	 * 
	 * @param companyId
	 *            - companyId
	 *
	 */
	@Override
	public void transXSLPlantillaXSLPresentacion(Integer companyId) {

		TipoLogFormatoDTO tipoLogFormatoDTOTmp = new TipoLogFormatoDTO();
		tipoLogFormatoDTOTmp.getId().setComid(companyId);

		Collection<TipoLogFormatoDTO> lstTipoLogFormatoDTOs = dataGestor.findObjects(tipoLogFormatoDTOTmp);

		for (TipoLogFormatoDTO tipoLogFormatoDTOiterate : lstTipoLogFormatoDTOs) {
			try {
				LogFramework.getLogger().info("/****************INICIO*********************/");
				LogFramework.getLogger().info("CODIGO TIPOLOG: " + tipoLogFormatoDTOiterate.getId().getCodigoTipoLog());
				LogFramework.getLogger().info("/****************FIN*********************/");

				// Encoding uses the platform default charset, the reverse of the migration above;
				// a null template string throws and that row is skipped by the catch.
				byte[] value = tipoLogFormatoDTOiterate.getXslPlantillaPresentacion().getBytes();// String a Byte
				tipoLogFormatoDTOiterate.setXslPresentacion(value);
				dataGestor.update(tipoLogFormatoDTOiterate);
			} catch (Exception e) {
				LogFramework.getLogger().error(e.getMessage());
			}

		}
	}

	/**
	 * 
	 * Método que actualiza de un archivo XML,el detalle de la auditoria
	 * 
	 * @param filePath
	 *            - la ruta del archivo
	 * @param definicionId
	 *            - definicionId
	 * @param systemId
	 *            - systemId
	 * @param entidadAuditada
	 *            - entidadAuditada
	 * @param comId
	 *            - company
	 * @param codigoTipoLog
	 *            - codigoTipoLog
	 * @throws AuditException
	 *
	 */

	@Override
	public void transXMLAuditablesArchivo(String filePath, String definicionId, String systemId, String entidadAuditada, Integer comId, Integer codigoTipoLog) throws AuditException {

		try {

			// validateInputsForAuditArchive reads this array by index in this order: path,
			// definition, system, audited entity, company, log type code.
			final Object[] variables = { filePath, definicionId, systemId, entidadAuditada, comId, codigoTipoLog };

			if (!this.validateInputsForAuditArchive(variables)) {
				// Invalid input ends the call after a log line, without throwing.
				return;
			}

			// The file is read as UTF-8; a missing or unreadable file throws and is rethrown as
			// AuditException with the cause kept.
			String xml = FileUtils.readFileToString(new File(filePath), "UTF-8");

			// An empty file leaves the log type unchanged.
			if (xml == null || "".equals(xml)) {
				LogFramework.getLogger().info("No se ha podido obtener algun valor del xml. " + this.getClass());
				return;
			}

			final TipoLogID id = new TipoLogID(comId, codigoTipoLog);
			TipoLogDTO tipoLogDTO = new TipoLogDTO();

			tipoLogDTO.setId(id);
			tipoLogDTO.setDefinicionId(definicionId);
			tipoLogDTO.setSystemId(systemId);

			// The example carries the composite id of company and type code plus definition and
			// system; a null result ends the call after logging.
			tipoLogDTO = dataGestor.findUnique(tipoLogDTO);

			if (tipoLogDTO == null) {
				LogFramework.getLogger().info("No se ha podido encontrar el TipoLogDto. " + this.getClass());
				return;
			}

			// actualizar
			tipoLogDTO.setXmlAuditables(xml);
			tipoLogDTO.setXmlAuditados(xml);
			// Both the auditables and the audited XML fields receive the same file text before
			// this single update.
			dataGestor.update(tipoLogDTO);

		} catch (Exception e) {
			throw new AuditException(e);
		}
	}

	/**
	 * Returns false instead of throwing on any bad input, so the caller just stops. An array
	 * shorter than six elements makes an index lookup throw, and the catch also turns that into
	 * false.
	 */
	private boolean validateInputsForAuditArchive(final Object... variables) {

		try {
			if (variables == null) {
				LogFramework.getLogger().info("No se han ingresado las entradas necesarias para obtener la TipoLogDto. " + this.getClass());
				return false;
			}

			if (variables.length <= 0) {
				LogFramework.getLogger().info("No se han ingresado las entradas necesarias para obtener la TipoLogDto. " + this.getClass());
				return false;
			}

			// path del archivo,dentro de la variable 0.
			final String path = variables[0] != null ? variables[0].toString() : "";
			if (path == null || "".equals(path)) {
				LogFramework.getLogger().info("El path del archivo xml no se ha ingresado. " + this.getClass());
				return false;
			}

			final String deficionId = variables[1] != null ? variables[1].toString() : "";
			if (deficionId == null || "".equals(deficionId)) {
				LogFramework.getLogger().info("No se tiene la definicionId para obetner la entidad." + this.getClass());
				return false;
			}

			final String systemId = variables[2] != null ? variables[2].toString() : "";
			if (systemId == null || "".equals(systemId)) {
				LogFramework.getLogger().info("No se tiene el Id del sistema." + this.getClass());
				return false;
			}

			final String entidadAuditada = variables[3] != null ? variables[3].toString() : "";
			if (entidadAuditada == null || "".equals(entidadAuditada)) {
				LogFramework.getLogger().info("Es necesario la entidad la auditada para poder obtener el registro necesario. " + this.getClass());
				return false;
			}

			// Company and code are read back through their text form; a non-numeric value throws
			// NumberFormatException and ends in false through the catch. For example, when the
			// fifth element is null the check stops here after logging the missing company.
			final Integer comId = variables[4] != null ? Integer.valueOf(variables[4].toString()) : null;
			if (comId == null) {
				LogFramework.getLogger().info("No se han ingresado el ID de la compania." + this.getClass());
				return false;
			}

			final Integer codigoTipoLog = variables[5] != null ? Integer.valueOf(variables[5].toString()) : null;
			if (codigoTipoLog == null) {
				LogFramework.getLogger().info("No se han ingresado el codigo del tipo Log necesario para obtener el TipoLogDto. " + this.getClass());
				return false;
			}

			return true;
		} catch (Exception e) {
			LogFramework.getLogger().info("Exisitio un problema en la validacion para la actualizacion desde el archivo.", e);
			return false;
		}
	}
}

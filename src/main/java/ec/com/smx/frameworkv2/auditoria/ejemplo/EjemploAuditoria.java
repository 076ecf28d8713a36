/*
 * Runs the audit service end to end from a Spring context loaded from the classpath. configurar
 * runs first and saves the user, the log type with its field configuration and the XSL format that
 * the later calls name by company, system, definition and type code. main then reads an article
 * before and after a change through that configuration and records the difference against id "A1".
 * It then prints that id's history and each log rendered in the "XML" format. Articulo exposes
 * descripcion and precio through getters, which is how AuditXML reads them.
 */
package ec.com.smx.frameworkv2.auditoria.ejemplo;

import ec.com.kruger.utilitario.dao.commons.dto.ISearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditLogConstant;
import ec.com.smx.frameworkv2.auditoria.common.util.AuditStructure;
import ec.com.smx.frameworkv2.auditoria.dto.LogAuditoriaDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogDTO;
import ec.com.smx.frameworkv2.auditoria.dto.TipoLogFormatoDTO;
import ec.com.smx.frameworkv2.auditoria.dto.id.TipoLogID;
import ec.com.smx.frameworkv2.auditoria.servicio.IAuditoriaServicio;
import ec.com.smx.frameworkv2.security.dto.UserDto;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Example of a calling application: configures a log type, records the change of an article and
 * prints its history and the rendered detail of the change.
 */
public final class EjemploAuditoria {

	private static final Integer COMPANIA = 1;

	/**
	 * Type code shared by the saved TipoLogDTO, its format, the recorded log and the detail
	 * lookup.
	 */
	private static final Integer TIPO_LOG = 10;

	private static final String SISTEMA = "INV";

	private static final String DEFINICION = "ARTICULOS";

	/**
	 * Turns a changes document, an auditoria root with one campo per field holding anterior and
	 * actual, into a cambios element with one cambio per field. For example, descripcion lapiz to
	 * lapiz rojo gives a cambio with campo descripcion, anterior lapiz and actual lapiz rojo.
	 */
	private static final String XSL = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:template match=\"/auditoria\"><cambios entidad=\"{@entidad}\"><xsl:for-each select=\"campo\">"
			+ "<cambio campo=\"{@nombre}\" anterior=\"{anterior}\" actual=\"{actual}\"/></xsl:for-each></cambios>"
			+ "</xsl:template></xsl:stylesheet>";

	/**
	 * The audited object of the example.
	 */
	public static class Articulo implements ISearchDTO {

		private final String descripcion;

		private final Integer precio;

		public Articulo(String descripcion, Integer precio) {
			this.descripcion = descripcion;
			this.precio = precio;
		}

		public String getDescripcion() {
			return descripcion;
		}

		public Integer getPrecio() {
			return precio;
		}
	}

	private EjemploAuditoria() {
	}

	public static void main(String[] args) throws Exception {
		try (ClassPathXmlApplicationContext contexto = new ClassPathXmlApplicationContext("auditoria-context.xml")) {
			configurar(contexto.getBean(DataGestor.class));
			IAuditoriaServicio servicio = contexto.getBean(IAuditoriaServicio.class);

			// DEFINICION is passed both as definition and as access item, matching setAccessItemId
			// in configurar.
			AuditStructure anterior = servicio.obtenerObjetoAuditable(COMPANIA, SISTEMA, DEFINICION, DEFINICION, new Articulo("lapiz", 10));
			AuditStructure actual = servicio.obtenerObjetoAuditable(COMPANIA, SISTEMA, DEFINICION, DEFINICION, new Articulo("lapiz rojo", 12));
			// Both configured fields differ, descripcion lapiz to lapiz rojo and precio 10 to 12,
			// so the comparison yields two changed fields. "admin" matches the user saved in
			// configurar.
			servicio.registrarLogAuditoria(COMPANIA, "A1", TIPO_LOG, null, actual, anterior, "admin", true);

			SearchResultDTO<LogAuditoriaDTO> historial = servicio.findEntityChangeHistory(COMPANIA, "A1", 0, 10, null, null);
			System.out.println("Historial de A1: " + historial.getCountResults() + " cambio(s)");
			for (LogAuditoriaDTO log : historial.getResults()) {
				System.out.println("  log " + log.getId().getSecuencialLogAuditoria() + " de " + log.getUsuarioRegistro() + " el "
						+ log.getFechaRegistro());
				System.out.println("Detalle:");
				// The format code must match the codigoTipoFormato saved in configurar.
				System.out.println(servicio.findEntityChangeHistoryDetail(TIPO_LOG, log.getId().getSecuencialLogAuditoria(), "XML", null));
			}
		}
	}

	/**
	 * The configuration names descripcion and precio, and each must have a getter on Articulo or
	 * reading fails with AuditException. Saving the type with the id (1, 10) ties it to the format
	 * saved after it.
	 */
	private static void configurar(DataGestor dataGestor) throws Exception {
		UserDto usuario = new UserDto();
		usuario.setUserId("admin");
		dataGestor.create(usuario);

		TipoLogDTO tipoLog = new TipoLogDTO();
		tipoLog.setId(new TipoLogID(COMPANIA, TIPO_LOG));
		tipoLog.setSystemId(SISTEMA);
		tipoLog.setDefinicionId(DEFINICION);
		tipoLog.setAccessItemId(DEFINICION);
		tipoLog.setEntidadAuditada(Articulo.class.getSimpleName());
		tipoLog.setAuditCatalogType(AuditLogConstant.AUD_CATALOG_TYPE_AUDIT);
		tipoLog.setAuditCatalogValue(AuditLogConstant.AUD_CATALOG_VALUE_REGISTRO);
		tipoLog.setXmlAuditados("<entidad nombre=\"Articulo\"><campo nombre=\"descripcion\"/><campo nombre=\"precio\"/></entidad>");
		dataGestor.create(tipoLog);

		TipoLogFormatoDTO formato = new TipoLogFormatoDTO();
		// Fills the key the constructor created rather than replacing it. Only the text form of
		// the XSL is set.
		formato.getId().setComid(COMPANIA);
		formato.getId().setCodigoTipoLog(TIPO_LOG);
		formato.getId().setCodigoTipoFormato("XML");
		formato.setCodigoPlantilla("ARTICULOS-XML");
		formato.setXslPlantillaPresentacion(XSL);
		dataGestor.create(formato);
	}
}

/*
 * Exposes the scheduled-task operations of ITareaProgramadaServicio by forwarding each call with
 * unchanged arguments to the injected ITareaProgramadaGestor. It has no other state, and its
 * exceptions come from the gestor.
 */
package ec.com.smx.frameworkv2.auditoria.servicio;

import ec.com.smx.frameworkv2.auditoria.excepcion.AuditException;
import ec.com.smx.frameworkv2.auditoria.gestor.ITareaProgramadaGestor;

public class TareaProgramadaServicio implements ITareaProgramadaServicio{

	/**
	 * Set only through the setter; while it is null, every method throws a NullPointerException.
	 */
	private ITareaProgramadaGestor tareaProgramadaGestor;
	
	
	public void setTareaProgramadaGestor(
			ITareaProgramadaGestor tareaProgramadaGestor) {
		this.tareaProgramadaGestor = tareaProgramadaGestor;
	}

	@Override
	public void actualizarAuditoriaXML(Integer companiaID) throws AuditException {
		this.tareaProgramadaGestor.actualizarAuditoriaXML(companiaID);
	}
	
	@Override
    public void transMigrationXSLPresentacionXSLPlantilla(Integer companyId) throws AuditException{
		this.tareaProgramadaGestor.transMigrationXSLPresentacionXSLPlantilla(companyId);
	}
	
	@Override
    public void transXSLPlantillaXSLPresentacion(Integer companyId) throws AuditException{
		this.tareaProgramadaGestor.transXSLPlantillaXSLPresentacion(companyId);
	}
	
	
	@Override
	public void transXMLAuditablesArchivo(String filePath, String definicionId, String sysId, String entidadAuditada, Integer comId,Integer codigoTipoLog)
			throws AuditException {
		// Argument order matches the parameter list exactly, with codigoTipoLog last.
		this.tareaProgramadaGestor.transXMLAuditablesArchivo(filePath, definicionId, sysId, entidadAuditada, comId,codigoTipoLog);
	}
}

/*
 * Handles the ALTA_CONTACTO key. ParamFactory builds an InfoEplVO from the session user and
 * process info, the service's crearContacto receives it with the session context, and the
 * converted result is returned. Any other key yields null. On DatosException the failure is logged
 * and the transaction is marked rollback-only. The request data is then cleared and EREPL0011 is
 * added to the original process info; other exceptions propagate to the caller.
 */
package net.zalritra.epl;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpresario;
import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

public class SrvAltaContacto implements InterfaceAcciones,InterfaceEmpresario{

	static Logger logger = Logger.getLogger(SrvAltaContacto.class.getName());
	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;

	public SrvAltaContacto(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {	
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}
	
	/**
	 *	Dispatcher de la clase SrvAltaContacto
	 **/	
	public InterfaceInfoProceso realizaAccion(){
		InterfaceInfoProceso infoProceso = null;	
		String sAccion = oInfoProceso.getClave();
				
			// equals is called on the literal, so a null key yields null instead of throwing.
			if("ALTA_CONTACTO".equals(sAccion)){
				infoProceso = this.realizaAltaContacto();
			}
			return infoProceso;
		}	
		
	/**
	 * Realiza el alta de un contacto para una actuacion determinada
	 * @return oInfoProceso
	 */
	public InterfaceInfoProceso realizaAltaContacto(){
		try{
			InfoEplVO datosProceso = (InfoEplVO) ParamFactory.getParameter(this.oSesionUsuario,this.oInfoProceso);
			IServiceEpl<InfoEplVO> iEplService = new ServiceEplImpl();
			InfoEplVO infoEpl = iEplService.crearContacto(datosProceso,oSesionContext);
			oInfoProceso = infoEpl.toInfo();
		}catch(DatosException de){
			logger.error("realizaAltaContacto()", de);
			oSesionContext.setRollbackOnly();
			oInfoProceso.getDatos().clear();
			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}
		return oInfoProceso;
	}
}

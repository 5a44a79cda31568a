/*
 * Routes an activation request to one of two calls on a new ServiceEplImpl, chosen by the key of
 * the process info it was built with. It returns the process info that the service result converts
 * into. The constructor stores the three arguments in fields that each private method reads. The
 * process-info field is then overwritten with the result, so an instance serves one request. On a
 * service failure the request data is cleared and the error code EREPL0011 is added instead,
 * without marking the transaction for rollback.
 */
package net.zalritra.epl;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpleador;
import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

public class SrvActivacionEpl implements InterfaceAcciones,InterfaceEmpleador{
	
	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;

	static Logger logger = Logger.getLogger(SrvActivacionEpl.class.getName()); 
	
	public SrvActivacionEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}
	
	public InterfaceInfoProceso realizaAccion(){
		InterfaceInfoProceso infoProceso = null;	
		String sAccion = oInfoProceso.getClave();
		try{
			// A null key makes equals throw inside the try, where it is logged. That case, like
			// any key other than these two, leaves the method returning null.
			if ( sAccion.equals("ACTIVACION") ){				
				infoProceso = realizaActivacionEpl();
			}else if ( sAccion.equals("ACTIVACION_CONJUNTA") ){					
				infoProceso = realizaActivacionEprEpl();
			}
		}catch ( Exception e ){
			logger.error("realizaAccion()",e);
		}
		return infoProceso;
	}
	
	private InfoEpl completaValores(InfoEpl f){
		return f;
	}
	
	private InterfaceInfoProceso realizaActivacionEpl(){
		try {
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL =(InfoEplVO) service
					.activar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso),oSesionContext);
			// The field is replaced, so the object returned below is the one built from the
			// service result, not the incoming request.
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error(" realizaActivacionEpl ",e);
			oInfoProceso.getDatos().clear();

			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");		
		}
		return oInfoProceso;
	}
	
	private InterfaceInfoProceso realizaActivacionEprEpl(){
		try {
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL =(InfoEplVO) service
					.consultarActEprEpl(ParamFactory.getParameter(oSesionUsuario, oInfoProceso),oSesionContext);
		
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error(" realizaActivacionEprEpl ",e);
			oInfoProceso.getDatos().clear();

			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");		
		}
		return oInfoProceso;
	}
}

/*
 * Handles the ELIMINACION_ACTUACION key. ParamFactory builds an InfoEplVO from the session user
 * and process info, the service's eliminarActuacion receives it with the session context, and the
 * process info converted from the result is returned. Only DatosException is caught: it is logged,
 * the transaction is marked rollback-only, the request data is cleared and EREPL0011 is added to
 * the original process info. Other exceptions reach the caller.
 */
package net.zalritra.epl;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpleador;
import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

public class SrvBorradoActuacion implements InterfaceAcciones,InterfaceEmpleador{
	
	static Logger logger = Logger.getLogger(SrvBorradoActuacion.class.getName());

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null; 

	public SrvBorradoActuacion(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {	
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}
		
	/**
	 *	Dispatcher de la clase SrvBorradoActuacion
	 **/	
	public InterfaceInfoProceso realizaAccion(){
		
		InterfaceInfoProceso infoProceso = null;	
		String sAccion = oInfoProceso.getClave();

		// Any key other than ELIMINACION_ACTUACION, including null, returns null without calling
		// the service.
		if("ELIMINACION_ACTUACION".equals(sAccion)){
			infoProceso = this.realizaEliminacionActuacion();
		}		
		return infoProceso;
	}	
			
	/**
	 * 
	 * Realiza la eliminacion de una Actuacion para una EPL determinada	 
	 * @return oInfoProceso
	 */
	public InterfaceInfoProceso realizaEliminacionActuacion(){		
		try{
			InfoEplVO datosProceso = (InfoEplVO) ParamFactory.getParameter(this.oSesionUsuario,this.oInfoProceso);			
			IServiceEpl<InfoEplVO> iEplService = new ServiceEplImpl();
			InfoEplVO infoEpl = iEplService.eliminarActuacion(datosProceso,oSesionContext);
			// The field is replaced only on success; on DatosException the original request object
			// is returned carrying the error.
			oInfoProceso = infoEpl.toInfo();
		}catch(DatosException de){
			logger.error("realizaEliminacionActuacion()", de);
			oSesionContext.setRollbackOnly();
			oInfoProceso.getDatos().clear();
			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}		
		return oInfoProceso;
	}	
}

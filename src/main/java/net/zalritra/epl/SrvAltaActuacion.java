/*
 * Handles the ALTA_ACTUACION key. ParamFactory turns the session user and process info into an
 * InfoEplVO, which goes with the session context to the service's crearActuacion. The method
 * returns the process info converted from the result, and any other key yields null. Only
 * DatosException is caught: it is logged, the transaction is marked rollback-only, the request
 * data is cleared and EREPL0011 is added to the same process info, which is then returned. Other
 * exceptions reach the caller.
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

public class SrvAltaActuacion implements InterfaceAcciones,InterfaceEmpleador{
	
	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;
	
	static Logger logger = Logger.getLogger(SrvAltaActuacion.class.getName());

	public SrvAltaActuacion(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {	
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}
	
	/**
	 *	Dispatcher de la clase SrvAltaActuacion
	 **/	
	public InterfaceInfoProceso realizaAccion(){
		InterfaceInfoProceso infoProceso = null;	
		String sAccion = oInfoProceso.getClave();
			
			if("ALTA_ACTUACION".equals(sAccion)){
				infoProceso = this.realizaAltaActuacion();
			}			
			return infoProceso;
		}	
	
	/**
	 * Realiza alta de actuacion para un EPL determinado
	 * @return oInfoProceso 
	 */
	public InterfaceInfoProceso realizaAltaActuacion(){
		try{
			// The cast relies on ParamFactory yielding an InfoEplVO for this request; a
			// ClassCastException is not caught by the handler below.
			InfoEplVO datosProceso = (InfoEplVO) ParamFactory.getParameter(this.oSesionUsuario,this.oInfoProceso);				
			IServiceEpl<InfoEplVO> iEplService = new ServiceEplImpl();	
			InfoEplVO infoEpl = iEplService.crearActuacion(datosProceso,oSesionContext);
			oInfoProceso = infoEpl.toInfo();
		}catch(DatosException de){
			logger.error("realizaAltaActuacion()", de);
			oSesionContext.setRollbackOnly();
			oInfoProceso.getDatos().clear();
			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}
		return oInfoProceso; 
	}	
}

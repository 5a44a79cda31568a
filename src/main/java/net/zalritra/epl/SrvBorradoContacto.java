/*
 * Deletes a contact for the ELIMINACION_CONTACTO key. ParamFactory builds an InfoEplVO from the
 * session user and process info, which goes with the session context to the service's
 * eliminarContacto, and the converted result is returned. Unlike the other classes here it
 * implements no interface, so it is referenced only through its own type. A DatosException is
 * logged and marks the transaction rollback-only. It also clears the data and adds EREPL0011;
 * other exceptions propagate.
 */
package net.zalritra.epl;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

public class SrvBorradoContacto{

	static Logger logger = Logger.getLogger(SrvBorradoContacto.class.getName());
	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;

	public SrvBorradoContacto(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {	
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}
	
	/**
	 *	Dispatcher de la clase SrvBorradoContacto
	 **/	
	public InterfaceInfoProceso realizaAccion(){
		InterfaceInfoProceso infoProceso = null;	
		String sAccion = oInfoProceso.getClave();
		 
			if("ELIMINACION_CONTACTO".equals(sAccion)){
				infoProceso = this.realizaEliminacionContacto();
			}
			return infoProceso;
		}	
			
	/**
	 * Realiza la eliminacion de un contacto existente para una actuacion determinada  
	 * @return oInfoProceso
	 */
	public InterfaceInfoProceso realizaEliminacionContacto(){
		try{
			InfoEplVO datosProceso = (InfoEplVO) ParamFactory.getParameter(this.oSesionUsuario,this.oInfoProceso);
			IServiceEpl<InfoEplVO> iEplService = new ServiceEplImpl();
			// The result replaces the field only on success; on DatosException the original
			// request object is returned with its error added.
			InfoEplVO infoEpl = iEplService.eliminarContacto(datosProceso,oSesionContext);
			oInfoProceso = infoEpl.toInfo();
		}catch(DatosException de){
			logger.error("realizaEliminacionContacto()", de);
			oSesionContext.setRollbackOnly();
			oInfoProceso.getDatos().clear();
			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}
		return oInfoProceso; 
	}	
}

/*
 * Dispatches three keys. ALTA_EPL_Y_EPR calls the service's crearEprEpl and CONSULTA_EPL_Y_EPR
 * calls consultarActEprEpl. ALTA_EPL_FEINA bypasses the service and hands the InfoEpl stored under
 * "infoEpl" in the first data entry to MantenEpl. Failures clear the data, attach the session user
 * to the error map and add EREPL0011. Both creation paths also mark the transaction rollback-only;
 * the consultation path does not.
 */
package net.zalritra.epl;

import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.TraductorEAI;
import net.obj.InfoEpl;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;
import net.zalritra.util.eecc.MantenEpl;

import org.apache.log4j.Logger;

/**
 * Realiza una <b>alta de EPL y EPR</b>
 */

public class SrvAltaEprEpl  implements InterfaceAcciones{

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;

	static Logger logger = Logger.getLogger(SrvAltaEprEpl.class.getName()); 
	
	public SrvAltaEprEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}	
	
	public InterfaceInfoProceso realizaAccion(){
		InterfaceInfoProceso infoProceso = null;	
		String sAccion = oInfoProceso.getClave();
		try{
			// Other keys return null; a null key throws, is logged and also yields null.
			if ( sAccion.equals("ALTA_EPL_Y_EPR") ){				
				infoProceso = realizaAltaEprEpl();
			}else if ( sAccion.equals("CONSULTA_EPL_Y_EPR") ){					
				infoProceso = realizaConsultaEprEpl();
			}else if ( sAccion.equals("ALTA_EPL_FEINA") ){					
				infoProceso = realizaAltaFeinaEprEpl();
			}
		}catch ( Exception e ){
			logger.error(" realizaAccion() ", e);
		} 
		return infoProceso;
	}

	/**
	 * Metodo que realiza el alta tanto del EPL como del EPR
	 * @return InterfaceInfoProceso 
	 */
	private InterfaceInfoProceso realizaAltaEprEpl(){
		try {
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL =(InfoEplVO) service
					.crearEprEpl(ParamFactory.getParameter(oSesionUsuario, oInfoProceso),oSesionContext);
		
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) { 
			logger.error("realizaAltaEprEpl",e);
			oSesionContext.setRollbackOnly();
			oInfoProceso.getDatos().clear();

			InfoError oInfo=oInfoProceso.getMapaMsgErrores();
			oInfo.setInterfaceTV(this.oSesionUsuario);
			oInfo.addError("EREPL0011");		
		}
		return oInfoProceso;	
	}
	
	
	private InterfaceInfoProceso realizaConsultaEprEpl(){
		try {
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL =(InfoEplVO) service
					.consultarActEprEpl(ParamFactory.getParameter(oSesionUsuario, oInfoProceso),oSesionContext);
		
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error("realizaConsultaEprEpl()", e);
			oInfoProceso.getDatos().clear();

			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.setInterfaceTV(this.oSesionUsuario);
			oInfoError.addError("EREPL0011");
		}
		return oInfoProceso;
	}

	/**
	 * Realiza el alta del EPL en Feina Activa mediante MantenEpl
	 * y traduce los errores devueltos
	 * @return InterfaceInfoProceso 
	 */
	private InterfaceInfoProceso realizaAltaFeinaEprEpl(){
		
		HashMap hDatos;
		InfoEpl infoEpl=new InfoEpl();		
				
		if(logger.isInfoEnabled()){logger.info("SrvAltaEprEpl:: altaEplFeinaActiva:: INICIO: ");}			
		try 
		{
			// Expects the first data entry to be a HashMap holding an InfoEpl under "infoEpl". A
			// missing or differently typed entry throws and ends in the Throwable handler.
			hDatos = (HashMap) this.oInfoProceso.getDatos(0);
			MantenEpl mantenEpl = new MantenEpl();				
			infoEpl = mantenEpl.altaEplFeinaActiva(oSesionUsuario, (InfoEpl) hDatos.get("infoEpl"));			
			
			if(logger.isInfoEnabled()){logger.info("RESULTADO DEVUELTO: " + infoEpl);}						
			// The request data is replaced by a single map holding the returned InfoEpl under the
			// same key, so callers read the result where they wrote the input.
			oInfoProceso.getDatos().clear();
			hDatos = new HashMap();			
			hDatos.put("infoEpl", infoEpl);
			oInfoProceso.addDatos(hDatos);
			
			TraductorEAI traductor = TraductorEAI.getInstancia();
			// Errors carried in the returned InfoEpl are translated using the request's module,
			// process and key, with an empty last argument. They are added alongside the data, and
			// a null list adds nothing.
			List erroresTraducidos = traductor.traduceListaErroresDatosAReglas(infoEpl.getErrores(), this.oInfoProceso.getModulo(), this.oInfoProceso.getProceso(), this.oInfoProceso.getClave(),"");
			if(erroresTraducidos != null)
			{
				this.oInfoProceso.getMapaMsgErrores().addError(erroresTraducidos);
			}
			
		} catch(Throwable te) 
		{
			// Catching Throwable covers Errors as well as exceptions, so even a failed cast above
			// ends in rollback and EREPL0011.
			logger.error("realizaAltaFeinaEprEpl", te);
			oSesionContext.setRollbackOnly();
			oInfoProceso.getDatos().clear();
			
			InfoError oInfo=oInfoProceso.getMapaMsgErrores();
			oInfo.setInterfaceTV(this.oSesionUsuario);
			oInfo.addError("EREPL0011");		
		}
		if(logger.isInfoEnabled()){logger.info("RESULTADO DEVUELTO realizaAltaFeinaEprEpl, mResult: " + infoEpl);}						
		
		return oInfoProceso;
	}
}

/*
 * Dispatches on the process-info key. ALTA creates an EPL through the service's crear, and
 * ALTA_EPL_FEINA calls crearActivar. Both consultation keys are handed unchanged to a new
 * SrvConsultaEpl built from the same three values. Each service path replaces the process-info
 * field with the converted result, or on failure clears the data and adds EREPL0011. Only the ALTA
 * path also marks the transaction rollback-only.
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

/**
 * Realiza una <b>alta de EPL</b>
 */
public class SrvAltaEpl implements InterfaceAcciones,InterfaceEmpleador{

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;

	static Logger logger = Logger.getLogger(SrvAltaEpl.class.getName()); 
	
	public SrvAltaEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}
	
	public InterfaceInfoProceso realizaAccion(){
		InterfaceInfoProceso infoProceso = null;	
		String sAccion = oInfoProceso.getClave();
		try{
			// Unmatched keys return null; a null key throws here, is caught below and also gives
			// null.
			if ( sAccion.equals("ALTA") ){				
				infoProceso = realizaAltaEpl();
			}else if ( sAccion.equals("CONSULTA_EPL_Y_EPR") ){				
				// Both consultation keys take the same route; the key travels inside oInfoProceso
				// to SrvConsultaEpl.
				infoProceso = (new SrvConsultaEpl(oInfoProceso, oSesionUsuario, oSesionContext)).realizaAccion();
			}else if ( sAccion.equals("CONSULTA_DOMICILIO_EPR") ){					
				infoProceso = (new SrvConsultaEpl(oInfoProceso, oSesionUsuario, oSesionContext)).realizaAccion();
			}else if ( sAccion.equals("ALTA_EPL_FEINA") ){					
				infoProceso = this.altaEplFeinaActiva();
			}
		}catch ( Exception e ){
			logger.error("realizaAccion()",e);
		}
		return infoProceso;
	}
	
	private InfoEpl completaValores(InfoEpl f){
		return f;
	}
	

	/**
	 * Realiza el alta de un EPL 
	 * @return oInfoProceso
	 */		
	private InterfaceInfoProceso realizaAltaEpl(){
		try {
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL =(InfoEplVO) service
					.crear(ParamFactory.getParameter(oSesionUsuario, oInfoProceso),oSesionContext);
		
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error("realizaAltaEpl()",e);
			// Marks the container transaction for rollback even though the exception is swallowed
			// and a normal result is returned.
			oSesionContext.setRollbackOnly();
			oInfoProceso.getDatos().clear();
			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");		
		}
		return oInfoProceso;
	}  
  
	/**
	 * Realiza el alta y la activacion del EPL
	 * @return oInfoProceso
	 * @throws Exception 
	 * 
	 */
	public InterfaceInfoProceso altaEplFeinaActiva() throws Exception
	{		
		// Although the method is declared to throw Exception, every exception from the service
		// call is caught here. Unlike realizaAltaEpl, the transaction is not marked rollback-only.
		try {
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL =(InfoEplVO) service
					.crearActivar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso),oSesionContext);
		
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error("altaEplFeinaActiva()", e);
			oInfoProceso.getDatos().clear();
			InfoError oInfoError=oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}
			
		return oInfoProceso;
	}

}

/*
 * Produces an employer record sheet as a PDF, calling consultarFichaEPL with a parameter that
 * ParamFactory builds from the session and process info. It returns a new process info holding
 * either the service's converted errors or a single map with the file name, MIME type and Base64
 * data. On exception it instead returns the incoming process info with its data cleared and error
 * EREPL0011 added.
 */
package net.zalritra.epl;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.SessionContext;
import javax.xml.bind.DatatypeConverter;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoError;
import net.obj.InfoProceso;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

public class SrvConsultaFichaEmpl {

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	
	static Logger logger = Logger.getLogger(SrvConsultaFichaEmpl.class.getName());
	private SessionContext oSesionContext = null;
	
	public SrvConsultaFichaEmpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext oSessContext){
		this.oInfoProceso = iip;
		this.oSesionUsuario = isu;
		this.oSesionContext = oSessContext;
		
	}
	
	public InterfaceInfoProceso realizaAccion(){
		// The key value is not checked; every call runs consultaFichaEmpl.
		return consultaFichaEmpl();
	}	
	

	@SuppressWarnings("unchecked")
	public InterfaceInfoProceso consultaFichaEmpl(){
		// A fresh InfoProceso is returned rather than the incoming one, so when the service
		// reports no errors and no bytes the caller gets it with nothing added.
		InterfaceInfoProceso info = new InfoProceso(oSesionUsuario);
		try{
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL = (InfoEplVO)service.consultarFichaEPL(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);

			// Errors take precedence: when any are present the converted result is returned even
			// if bytes were also produced.
			if (!infoEPL.getErrores().isEmpty()) {
				info = infoEPL.toInfo();
			} else if (infoEPL.getBytes() != null && infoEPL.getBytes().length > 0){
				// La ficha se devuelve como PDF codificado en Base64
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", "FitxaEpl.pdf");
				map.put("mimeType", "application/pdf");
				// printBase64Binary yields standard Base64 with padding, four characters per three
				// bytes rounded up; for example 4 bytes become 8 characters.
				map.put("data", DatatypeConverter.printBase64Binary(infoEPL.getBytes()));
				info.addDatos(map);
			}

		}catch(Exception e){
			logger.error("consultaFichaEmpl()", e);
			
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			// The session is set on the error map before EREPL0011 is added.
			oInfoError.setInterfaceTV(oSesionUsuario);
			oInfoError.addError("EREPL0011");
			info = oInfoProceso;
		}
		return info;
	}
}

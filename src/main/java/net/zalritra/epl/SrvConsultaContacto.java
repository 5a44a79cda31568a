/*
 * Serves contact lookups by key: EXISTE_CONTACTO and CONSULTA_CONTACTO share the single-contact
 * query, CONSULTA_LISTA_CONTACTO runs the list query, and other keys return null. Each query turns
 * the session and the process object into an InfoEplVO through ParamFactory, asks the EPL service,
 * and swaps in the converted result. Unlike the other action classes here, it declares no
 * interface.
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

/**
 * <p>Description: Servidor de acciones WEB</p>
 * 
 */
public class SrvConsultaContacto {

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	static Logger logger = Logger.getLogger(SrvConsultaContacto.class
			.getName());
    private SessionContext oSesionContext = null;


	public SrvConsultaContacto(InterfaceInfoProceso iip,
			InterfaceSesionUsuario isu, SessionContext sc) {
		this.oInfoProceso = iip;
		this.oSesionUsuario = isu;
		this.oSesionContext = sc;
	}

	public InterfaceInfoProceso realizaAccion() {
		InterfaceInfoProceso infoProceso = null;
		String sAccion = oInfoProceso.getClave();
		
		
		// Literal-first equals keeps a null key from throwing; such a key simply yields null.
		if ("EXISTE_CONTACTO".equals(sAccion) || "CONSULTA_CONTACTO".equals(sAccion)) {
			infoProceso = realizaConsultaContacto();
		}
		else if ("CONSULTA_LISTA_CONTACTO".equals(sAccion)) {

			infoProceso = realizaConsultaListaContactos();
		}

		return infoProceso;
	}

	public InterfaceInfoProceso realizaConsultaContacto() {
        
        // Only DatosException is handled here; other exceptions reach the caller, because
        // realizaAccion does not catch them.
        try {
            InfoEplVO datosProceso = (InfoEplVO)ParamFactory.getParameter(oSesionUsuario, oInfoProceso);
            IServiceEpl<InfoEplVO> service = new ServiceEplImpl();
            InfoEplVO infoEpl = service.consultarContacto(datosProceso, oSesionContext);
            oInfoProceso = infoEpl.toInfo();

        } catch (DatosException de) {
           
            logger.error("realizaConsultaContacto()", de);
            // Rollback-only makes the container roll the transaction back. The original request
            // object then returns with its data cleared and the error key set.
            oSesionContext.setRollbackOnly();
            oInfoProceso.getDatos().clear();
            InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
           

        }

        return oInfoProceso;
	}

        
    /**
	 * Realizamos la consulta de una lista de contactos en base a un codigo de empleador
	 */
	public InterfaceInfoProceso realizaConsultaListaContactos() {
	    
	    // Same flow and error handling as the single-contact query; only the service method
	    // differs.
	    try {
            InfoEplVO datosProceso = (InfoEplVO)ParamFactory.getParameter(oSesionUsuario, oInfoProceso);
            IServiceEpl<InfoEplVO> service = new ServiceEplImpl();
            InfoEplVO infoEpl = service.consultarListaContactos(datosProceso, oSesionContext);
            oInfoProceso = infoEpl.toInfo();

        } catch (DatosException de) {
     
            logger.error("realizaConsultaListaContactos()", de);
            oSesionContext.setRollbackOnly();
            oInfoProceso.getDatos().clear();
            InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
          

        }

        return oInfoProceso;
	}

}

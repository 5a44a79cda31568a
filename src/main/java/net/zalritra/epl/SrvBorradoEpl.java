/*
 * Routes a web action request by its key: "BORRADO" runs a delete through the EPL service,
 * "CONSULTA_EPL_Y_EPR" hands the same process, session and context objects to SrvDesactivacionEpl,
 * and any other key yields null. The delete path builds its parameters with ParamFactory from the
 * session and the process object, then replaces the held process object with the service result,
 * so the instance keeps whatever it last returned.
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
 * <p>Description: Servidor de acciones WEB</p>
 *
 */
public class SrvBorradoEpl implements InterfaceAcciones, InterfaceEmpleador {

    private InterfaceInfoProceso oInfoProceso = null;
    private InterfaceSesionUsuario oSesionUsuario = null;
    private SessionContext oSesionContext = null;


    static Logger logger = Logger.getLogger(SrvBorradoEpl.class.getName());

    public SrvBorradoEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
        this.oInfoProceso = iip;
        this.oSesionUsuario = isu;
        this.oSesionContext = sc;
    }

    /**
     * A null key makes equals throw; the catch logs it and the method falls through to return
     * null, the same as for an unknown key.
     */
    public InterfaceInfoProceso realizaAccion() {
        try {
            String sAccion = oInfoProceso.getClave();
            if (sAccion.equals("BORRADO")) {
                return realizaBorradoEpl();
            } else if (sAccion.equals("CONSULTA_EPL_Y_EPR")) {
                return new SrvDesactivacionEpl(oInfoProceso, oSesionUsuario, oSesionContext).realizaAccion();
            }


        } catch (Exception e) {
            logger.error("realizaAccion()", e);
           
        }
        return null;
    }

    private InterfaceInfoProceso realizaBorradoEpl() {
        try {
            IServiceEpl service = new ServiceEplImpl();
            InfoEplVO infoEPL = (InfoEplVO) service.eliminar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
            // The field is reassigned only after toInfo returns, so on any failure the catch
            // clears and annotates the original request object instead.
            oInfoProceso = infoEPL.toInfo();
           
        } catch (Exception e) {
            logger.error("realizaBorradoEpl", e);
            oInfoProceso.getDatos().clear();
            InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
          
        }
        return oInfoProceso;
    }

   

    /**
     * Returns its argument unchanged.
     */
    private InfoEpl completaValores(InfoEpl infoEpl) {
        return infoEpl;
    }
}

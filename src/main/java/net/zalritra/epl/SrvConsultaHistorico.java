/*
 * Runs one of two employer history queries, for offers or for actions, chosen by the process-info
 * key. Both follow one pattern: build a SicasVO parameter through ParamFactory, call a new
 * ServiceEplImpl with the session context, and replace the stored process info with the converted
 * result. Each query logs its name at info level on entry. Only DatosException is caught, turning
 * into a cleared data list plus error EREPL0011; any other exception reaches the caller.
 */
package net.zalritra.epl;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.obj.InfoError;
import net.obj.SicasVO;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

public class SrvConsultaHistorico {

    private InterfaceInfoProceso oInfoProceso = null;
    private InterfaceSesionUsuario oSesionUsuario = null;
    static Logger logger = Logger.getLogger(SrvConsultaHistorico.class.getName());
    private SessionContext oSesionContext = null;

    public SrvConsultaHistorico(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext oSessContext) {
        this.oInfoProceso = iip;
        this.oSesionUsuario = isu;
        this.oSesionContext = oSessContext;
    }

    public InterfaceInfoProceso realizaAccion() {
        InterfaceInfoProceso infoProceso = null;
        // The constants come first in equals, so a null key raises nothing and simply gives null,
        // like any unmatched key.
        String sAccion = oInfoProceso.getClave();

        if ("CONSULTA_HISTORICO_OFERTAS".equals(sAccion)) {
        	infoProceso = consultaHistoricOfertes();
        } else if ("CONSULTA_HISTORICO_ACTUACIONES".equals(sAccion)) {
        	infoProceso = consultaHistoricActuacions();
        }

        return infoProceso;
    }

    public InterfaceInfoProceso consultaHistoricOfertes() {
        logger.info("\n\nconsultaHistoricOfertes");
        try {
            // The parameter is built inside the try block, so a DatosException thrown by any call
            // in the block, not only the service, takes the error path.
            SicasVO datosProceso = ParamFactory.getParameter(oSesionUsuario, oInfoProceso);
            IServiceEpl service = new ServiceEplImpl();
            InfoEplVO infoEpl =(InfoEplVO) service.consultarHistoricOfertesByFilters(datosProceso, oSesionContext);
            oInfoProceso = infoEpl.toInfo();
        } catch (DatosException de) {
            logger.error("consultaHistoricOfertes()", de);

            oInfoProceso.getDatos().clear();
            InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
        }

        return oInfoProceso;
    }
    
    /**
     * Mirrors consultaHistoricOfertes, calling consultarHistoricActuacionsByFilters with the same
     * parameter building and DatosException handling.
     */
    public InterfaceInfoProceso consultaHistoricActuacions() {
        logger.info("\n\nconsultaHistoricActuacions");
        try {
            SicasVO datosProceso = ParamFactory.getParameter(oSesionUsuario, oInfoProceso);
            IServiceEpl service = new ServiceEplImpl();
            InfoEplVO infoEpl =(InfoEplVO) service.consultarHistoricActuacionsByFilters(datosProceso, oSesionContext);
            oInfoProceso = infoEpl.toInfo();
        } catch (DatosException de) {
            logger.error("consultaHistoricActuacions()", de);

            oInfoProceso.getDatos().clear();
            InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
        }

        return oInfoProceso;
    }
}

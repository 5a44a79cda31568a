/*
 * Answers actuacion requests by key: EXISTE_ACTUACION and CONSULTA_ACTUACION both run the single
 * query, CONSULTA_LISTA_ACTUACIONES runs the list query, and any other key returns null. Both
 * queries build an InfoEplVO with ParamFactory from the session and the process object, call the
 * EPL service, and replace the held process object with the converted result.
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

/**
 * <p>Description: Servidor de acciones WEB</p>
 *
 */
public class SrvConsultaActuacion implements InterfaceAcciones, InterfaceEmpleador {

    private InterfaceInfoProceso oInfoProceso = null;
    private InterfaceSesionUsuario oSesionUsuario = null;
    static Logger logger = Logger.getLogger(SrvConsultaActuacion.class.getName());
    private SessionContext oSesionContext = null;


    public SrvConsultaActuacion(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
        this.oInfoProceso = iip;
        this.oSesionUsuario = isu;
        this.oSesionContext = sc;
    }

    public InterfaceInfoProceso realizaAccion() {
        InterfaceInfoProceso infoProceso = null;
        String sAccion = oInfoProceso.getClave();


        // Comparing the literal against the key means a null key yields null instead of throwing.
        if ("EXISTE_ACTUACION".equals(sAccion) || "CONSULTA_ACTUACION".equals(sAccion)) {
            // Consulta de una actuacion concreta
            infoProceso = realizaConsultaActuacion();

        } else if ("CONSULTA_LISTA_ACTUACIONES".equals(sAccion)) {

            infoProceso = realizaConsultaListaActuaciones();
        }

        return infoProceso;
    }

    public InterfaceInfoProceso realizaConsultaActuacion() {
        
        // Only DatosException is caught. Any other exception from ParamFactory, the service or
        // toInfo goes straight to the caller, since realizaAccion has no handler.
        try {
            InfoEplVO datosProceso = (InfoEplVO) ParamFactory.getParameter(oSesionUsuario, oInfoProceso);
            IServiceEpl<InfoEplVO> service = new ServiceEplImpl();
            InfoEplVO infoEpl = service.consultarActuacion(datosProceso, oSesionContext);
          
            oInfoProceso = infoEpl.toInfo();

        } catch (DatosException de) {
            
            logger.error("realizaConsultaActuacion()", de);
            
            // Marking the transaction rollback-only makes the container roll it back at its end;
            // the original request object is then returned with its data cleared and the error key
            // added.
            oSesionContext.setRollbackOnly();
            oInfoProceso.getDatos().clear();
            InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
           
        }

        return oInfoProceso;
    }

    /**
     * Realizamos la consulta de una lista de actuaciones en base a un codigo de empleador
     */
    public InterfaceInfoProceso realizaConsultaListaActuaciones() {
        
        try {
            InfoEplVO datosProceso = (InfoEplVO) ParamFactory.getParameter(oSesionUsuario, oInfoProceso);
            IServiceEpl<InfoEplVO> service = new ServiceEplImpl();
            InfoEplVO infoEpl = service.consultarListaActuaciones(datosProceso, oSesionContext);
            
            oInfoProceso = infoEpl.toInfo();

        } catch (DatosException de) {
            
            logger.error("realizaConsultaListaActuaciones()", de);
            
            // Same recovery as the single query: rollback-only, cleared data and the error key.
            oSesionContext.setRollbackOnly();
            oInfoProceso.getDatos().clear();
            InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
           
        }

        return oInfoProceso;
    }
}

/*
 * Handles one key, CONSULTA_LLISTAT_EPL, by passing ParamFactory's parameters to the service's
 * filtered EPL list query and returning the converted result as a new process object. For any
 * other key, the incoming process object comes back as it was.
 */
package net.zalritra.epl;

import java.util.HashMap;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

/**
 * <p>Description: Servidor de acciones WEB</p>
 *
 */
public class SrvConsultaElastic implements InterfaceAcciones {

    private InterfaceInfoProceso iip = null;
    private InterfaceSesionUsuario isu = null;
    private SessionContext sc = null;

    static Logger logger = Logger.getLogger(SrvConsultaElastic.class.getName());

    public SrvConsultaElastic(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
        this.iip = iip;
        this.isu = isu;
        this.sc = sc;
    }

    public InterfaceInfoProceso realizaAccion() {

        try {
            String accion = iip.getClave();
            // The first data entry must be a HashMap. If it is not, or if the key is null, the
            // catch below takes over.
            HashMap oDatos = (HashMap) iip.getDatos(0);
            InfoEpl oInfoEpl = (InfoEpl) oDatos.get("infoEpl");

            if (accion.equals("CONSULTA_LLISTAT_EPL")) {

                IServiceEpl service = new ServiceEplImpl();
                InfoEplVO infoEPL = (InfoEplVO) service.consultarLlistaEmpresesByFiltersAtElasticSearch(ParamFactory.getParameter(isu, iip), sc);
                return infoEPL.toInfo();


            } else {
                // Puts back the value just read under the same key, leaving the entry as it was.
                oDatos.put("infoEpl", oInfoEpl);
            }


        } catch (Exception e) {

            logger.error("realizaAccion", e);
            // Unlike the other action classes, this one does not clear the data on error; the
            // request returns with its data plus the general error.
            iip.getMapaMsgErrores().addError("ERROR GENERAL DATOS");

        }
        return iip;
    }
}

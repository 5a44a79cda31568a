/*
 * Dispatches search and CC requests by key to the EPL service. BUSQUEDA_LISTANIF,
 * BUSQUEDA_GESTIONCC, BUSQUEDA_CC_REMOTO and CAMBIO_CC_PROVISIONAL each map to one service call.
 * ParamFactory derives that call's parameters from the session and the current process object, and
 * the call's result replaces the held process object. Two private helpers work through the EJB
 * facade instead. One assembles old and new CC values for historizarCCyOfertas; the other checks,
 * fetches and activates an EPL remotely and adds translated errors to the request.
 */
package net.zalritra.epl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.intermediacion.clases.TraductorEAI;
import net.intermediacion.empleador.EJBFachadaEmpleador;
import net.intermediacion.empleador.FactoriaEmpleador;
import net.obj.InfoEpl;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;
import net.zalritra.util.eecc.ConsultasEpl;
import net.zalritra.util.eecc.MantenEpl;
import net.util.comunes.UtilesReglas;

import org.apache.log4j.Logger;

/**
 * <p>Description: Servidor de acciones WEB</p>
 *
 */
public class SrvBusquedaEplEpr implements InterfaceAcciones {

    private InterfaceInfoProceso iip = null;
    private InterfaceSesionUsuario isu = null;
    private SessionContext sc = null;

    static Logger logger = Logger.getLogger(SrvBusquedaEplEpr.class.getName());

    public SrvBusquedaEplEpr(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
        this.iip = iip;
        this.isu = isu;
        this.sc = sc;
    }

    /**
     * Each of the four keys maps to one private method. An unknown key returns null, and so does a
     * null key, because equals throws. Any exception escaping those methods, including one raised
     * inside their catch blocks, is logged here and also gives null.
     */
    public InterfaceInfoProceso realizaAccion() {

        try {
            String accion = iip.getClave();

            if (accion.equals("BUSQUEDA_LISTANIF")) {
                return realizarConsultaListaNIF();
            } else if (accion.equals("BUSQUEDA_GESTIONCC")) {
                return realizarGestionCC();
            } else if (accion.equals("BUSQUEDA_CC_REMOTO")) {
                return realizaConsultaAltaActivacionCCRemoto();
            } else if (accion.equals("CAMBIO_CC_PROVISIONAL")) {
                return cambioCCProvisional();
            }

        } catch (Exception e) {
            logger.error("realizaAccion", e);
            
        }
        return null;
    }

  

    private InterfaceInfoProceso realizarGestionCC() {

        // These two lines run outside the try. If the first data entry is not a HashMap or is
        // null, the exception goes up to realizaAccion, which returns null instead of an
        // error-annotated process object.
        HashMap hDatos = (HashMap) iip.getDatos(0);
        InfoEpl oInfoEpl = (InfoEpl) hDatos.get("infoEpl");

        try {
            IServiceEpl service = new ServiceEplImpl();
            // The result replaces iip, so later calls on this instance see the service's output
            // rather than the original request.
            InfoEplVO infoEPL = (InfoEplVO) service.consultarCanviCCByNif(ParamFactory.getParameter(isu, iip), sc);
            iip = infoEPL.toInfo();

        } catch (Exception e) {
            logger.error("realizarGestionCC()", e);
            // On failure the request object that came in has its data cleared and the error key
            // added, so the caller gets an empty result carrying an error rather than an
            // exception.
            iip.getDatos().clear();
            InfoError oInfoError = iip.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
         
        }

        return iip;

    }

    private InterfaceInfoProceso realizarConsultaListaNIF() {

        // As in realizarGestionCC, the cast and lookup sit outside the try.
        HashMap hDatos = (HashMap) iip.getDatos(0);
        InfoEpl oInfoEpl = (InfoEpl) hDatos.get("infoEpl");

        try {
            IServiceEpl service = new ServiceEplImpl();
            InfoEplVO infoEPL = (InfoEplVO) service.consultarCanviCCByFilters(ParamFactory.getParameter(isu, iip), sc);
            iip = infoEPL.toInfo();

        } catch (Exception e) {
            logger.error("realizarConsultaListaNIF()", e);
            iip.getDatos().clear();
            InfoError oInfoError = iip.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
           
        }

        return iip;

    }

    private InterfaceInfoProceso realizaConsultaAltaActivacionCCRemoto() {
        try {
            
            IServiceEpl service = new ServiceEplImpl();
            // This path reads nothing from the data list before calling the service.
            InfoEplVO infoEPL = (InfoEplVO) service.activar(ParamFactory.getParameter(isu, iip), sc);
            iip = infoEPL.toInfo();    

        } catch (Exception e) {
            logger.error("realizaConsultaAltaActivacionCCRemoto()", e);
            iip.getDatos().clear();
            InfoError oInfoError = iip.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
         
        }

        return iip;
    }


    /**
     * Any Exception from the service call is handled here; only one raised inside the catch block
     * leaves the method, and realizaAccion catches that.
     */
    private InterfaceInfoProceso cambioCCProvisional() throws Exception {

        try {
            IServiceEpl service = new ServiceEplImpl();
            InfoEplVO infoEPL = (InfoEplVO) service.canviarCC(ParamFactory.getParameter(isu, iip), sc);
            // This path converts with toInfoFromInfoProceso, whereas the other three use toInfo.
            iip = infoEPL.toInfoFromInfoProceso();

        } catch (Exception e) {
            logger.error("cambioCCProvisional", e);
            iip.getDatos().clear();
            InfoError oInfoError = iip.getMapaMsgErrores();
            oInfoError.addError("EREPL0011");
         
        }

        return iip;

    }
    /**
     * Builds the before/after record for the facade: each field from the EPL_CC_PROVISIONAL map
     * goes under its name plus _OLD, each from EPL_CC_DEFINITIVA under its name plus _NEW. For
     * example, a provisional CAM_EPL_COD "A" and a definitive "B" become CAM_EPL_COD_OLD "A" and
     * CAM_EPL_COD_NEW "B". If either map is absent, the first get on it throws
     * NullPointerException, and a non-String value fails its cast.
     */
    private List<Map<String, Object>> historizarCCyOfertas(EJBFachadaEmpleador ejbFachadaEpl, InterfaceSesionUsuario sesionUsuario,
            InfoEpl infoEpl) throws RemoteException, DatosException {
        HashMap hProvisional = (HashMap) infoEpl.get("EPL_CC_PROVISIONAL");
        HashMap hDefinitiva = (HashMap) infoEpl.get("EPL_CC_DEFINITIVA");
        InfoEpl hDatos = new InfoEpl();
        hDatos.put("CAM_EPL_COD_NEW", (String) hDefinitiva.get("CAM_EPL_COD"));
        hDatos.put("CAM_EPL_COD_OLD", (String) hProvisional.get("CAM_EPL_COD"));
        hDatos.put("CAM_EPL_REG_COT_OLD", (String) hProvisional.get("CAM_EPL_REG_COT"));
        hDatos.put("CAM_EPL_PRO_COT_OLD", (String) hProvisional.get("CAM_EPL_PRO_COT"));
        hDatos.put("CAM_EPL_NUM_SEC_OLD", (String) hProvisional.get("CAM_EPL_NUM_SEC"));
        hDatos.put("CAM_EPL_REG_COT_NEW", (String) hDefinitiva.get("CAM_EPL_REG_COT"));
        hDatos.put("CAM_EPL_PRO_COT_NEW", (String) hDefinitiva.get("CAM_EPL_PRO_COT"));
        hDatos.put("CAM_EPL_NUM_SEC_NEW", (String) hDefinitiva.get("CAM_EPL_NUM_SEC"));
        hDatos.put("CAM_EPR_IDE_OLD", (String) hProvisional.get("CAM_EPR_IDE"));
        hDatos.put("CAM_EPR_IDE_NEW", (String) hDefinitiva.get("CAM_EPR_IDE"));
        hDatos.put("EPL_CC_OFERTAS_MODIFICADAS", infoEpl.get("EPL_CC_OFERTAS_MODIFICADAS"));

        return ejbFachadaEpl.historizarCCyOfertas(sesionUsuario, hDatos);
    }


    /**
     * Returns an InfoEpl describing the outcome and adds translated error keys to infoProceso's
     * error map. A null infoEpl short-circuits to the not-found result without touching the
     * facade.
     */
    private InfoEpl consultaAltaActivacionCCRemoto(InterfaceInfoProceso infoProceso, InterfaceSesionUsuario sesionUsuario, InfoEpl infoEpl) throws Exception {

        //inicio variables de la consulta de EPL por NIF
        InfoEpl info = null;
        boolean existe = false;
        boolean tuxedo = false;
        //fin variables de la consulta de EPL por NIF

        ConsultasEpl cons = new ConsultasEpl();

        // Si EL InfoEpl es NULL, no hemos podido verificar aun la existencia de
        // la EPL
        if (infoEpl == null) {
            return cons.getInfoEplInexistente(infoEpl);

        } else {
            // Recupero datos de la EPL para preparar la consulta
            String identificador = (String) infoEpl.get("CAM_EPR_IDE");
            String regimen = (String) infoEpl.get("CAM_EPL_REG_COT");
            String provincia = (String) infoEpl.get("CAM_EPL_PRO_COT");
            String numero = (String) infoEpl.get("CAM_EPL_NUM_SEC");
            String codiRet3 = null;

            EJBFachadaEmpleador ejbFachadaEpl = null;
            try {
                ejbFachadaEpl = FactoriaEmpleador.getFachadaEmpleador();
                // If the facade reports the EPL as already present, the result is just an InfoEpl
                // carrying EXISTE_EPL; only an absent one leads to the remote lookup.
                existe = ejbFachadaEpl.existeEmpleador(regimen, provincia, numero, identificador);
                if (!existe) {
                    // When conexionTuxedo returns false, no remote call is made and the result
                    // carries SERVICIO_NO_RESPONDE instead.
                    tuxedo = UtilesReglas.conexionTuxedo();
                    if (tuxedo) {
                        info = ejbFachadaEpl.consultaEmpleadorSepeE(sesionUsuario, regimen, provincia, numero, identificador);
                        // The return code is saved before info may be replaced below, and is put
                        // back into the final result afterwards.
                        codiRet3 = (String) info.get("EMPL_COD_RET");

                        // If the remote call reported communication errors, info is kept as
                        // returned so that those errors reach translation.
                        if (!info.hayErroresInfraestructuraComunicaciones()) {

                            if (!info.getExiste()) {
                                // La empresa no existe: se mapea un InfoEpl inexistente
                                info = cons.getInfoEplInexistente(infoEpl);
                            } // Si existe la empresa
                            else if (info.getExiste()) {

                                // The caller's values are copied over the remote data, so on a
                                // shared key the caller's value wins before activation.
                                info.putAll(infoEpl);

                                info = new MantenEpl().activaEpl(infoProceso, isu, info);

                            }

                        }
                    } else {
                        List<String> aErrores = new ArrayList<String>();
                        aErrores.add("SERVICIO_NO_RESPONDE");
                        info = new InfoEpl();
                        info.setErrores(aErrores);
                    }
                } else {
                    List<String> aErrores = new ArrayList<String>();
                    aErrores.add("EXISTE_EPL");
                    info = new InfoEpl();
                    info.setErrores(aErrores);
                }

                // Traducir errores
                if (codiRet3 != null) {
                    info.put("EMPL_COD_RET", codiRet3);
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("---> Cabecera traductor EAI 3 : " + info.getErrores()
                            + "|" + infoProceso.getModulo()
                            + "|" + infoProceso.getProceso()
                            + "|" + infoProceso.getClave()
                            + "|" + info.getProcedencia());
                }


                TraductorEAI traductor = TraductorEAI.getInstancia();
                // Errors are translated against the request's module, process and key and the
                // result's procedencia; a null list from the translator adds nothing.
                List<String> erroresTraducidos = traductor.traduceListaErroresDatosAReglas(
                        info.getErrores(),
                        infoProceso.getModulo(),
                        infoProceso.getProceso(),
                        infoProceso.getClave(),
                        info.getProcedencia());

                
                if (erroresTraducidos != null) {
                    infoProceso.getMapaMsgErrores().addError(erroresTraducidos);
                }



            } catch (Exception e) {
                logger.error("consultaAltaActivacionCCRemoto", e);
                // On failure tratarExcepciones records the problem on infoProceso, and the method
                // returns info as it stood. That is null if the exception came before info was
                // first assigned.
                cons.tratarExcepciones(infoProceso, e);
                return info;
            } finally {
                // The facade is removed on every exit path once it was obtained, including the
                // return inside the catch.
                if (ejbFachadaEpl != null) {
                    ejbFachadaEpl.remove();
                }
            }
            return info;
        } // cierre else de info null
    }
}

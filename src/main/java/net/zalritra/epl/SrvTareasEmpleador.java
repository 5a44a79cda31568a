/*
 * Routes one employer request to a service chosen by the process name the request carries. The
 * constructor stores the request and the user session, and realizaTarea compares that name with
 * fixed strings, builds the matching service from both and keeps its realizaAccion result in place
 * of the request. The names all differ, so each call runs at most one service, and an unknown name
 * returns the request unchanged. Exceptions are logged and the error code EREPR0017 is added to
 * the held object.
 */
package net.zalritra.epl;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;

import org.apache.log4j.Logger;

public class SrvTareasEmpleador implements InterfaceAcciones {

  /**
   * Replaced by the chosen service's result, so a second realizaTarea call dispatches on the
   * process name of that result.
   */
  private InterfaceInfoProceso oInfoProceso = null;
  /**
   * Handed unchanged to whichever service is built.
   */
  private InterfaceSesionUsuario oSesionUsuario = null;

  private static final Logger logger = Logger.getLogger(SrvTareasEmpleador.class.getName());

  public SrvTareasEmpleador(InterfaceInfoProceso iip, InterfaceSesionUsuario isu) {
    oInfoProceso = iip;
    oSesionUsuario = isu;
  }



  /**
   * A null process name makes the first equals call throw, which is caught below, and the input
   * comes back with the error EREPR0017.
   */
  public InterfaceInfoProceso realizaTarea() {

    try {

      String sProceso = oInfoProceso.getProceso();
      // Used only in the debug log below.
      String accion = oInfoProceso.getClave();
      
      // Skips building the log strings when debug is off.
      if (logger.isDebugEnabled()) {
      	logger.debug(">>> SrvTareasEmpleador.realizaTarea. Proceso: " + sProceso);
      	logger.debug(">>> SrvTareasEmpleador.realizaTarea. Clave:   " + accion);
      }

      // Ficha de Empleador -> Todo el proceso de EPL

      if (sProceso.equals("ALTA"))
        oInfoProceso = new SrvAltaEpl(oInfoProceso, oSesionUsuario, null).realizaAccion();

      // Plain ifs and else-ifs mix here, but sProceso never changes, so only one test can match;
      // "BORRADO", for example, fails the ALTA and DESACTIVACION tests and runs only
      // SrvBorradoEpl.
      if (sProceso.equals("DESACTIVACION"))
        oInfoProceso = new SrvDesactivacionEpl(oInfoProceso, oSesionUsuario, null).realizaAccion();

      if (sProceso.equals("BORRADO"))
        oInfoProceso = new SrvBorradoEpl(oInfoProceso, oSesionUsuario, null).realizaAccion();

      if (sProceso.equals("ACTIVACION"))
        oInfoProceso = new SrvActivacionEpl(oInfoProceso, oSesionUsuario, null).realizaAccion();

      if (sProceso.equals("MODIFICACION"))
        oInfoProceso = new SrvModificacionEpl(oInfoProceso, oSesionUsuario, null).realizaAccion();

      if (sProceso.equals("ALTA_EPL_Y_EPR"))
        oInfoProceso = new SrvAltaEprEpl(oInfoProceso, oSesionUsuario, null).realizaAccion();

      if (sProceso.equals("CONSULTA_EPLS_EPR"))
        oInfoProceso = new SrvBusquedaEplEpr(oInfoProceso, oSesionUsuario, null).realizaAccion();
        
      // Acciones sobre Actuaciones
      
      if ("ALTA_ACTUACION".equals(sProceso)) 
      	oInfoProceso = new SrvAltaActuacion(oInfoProceso, oSesionUsuario, null).realizaAccion();
      		
      // This else joins only this test, so ELIMINACION_ACTUACION is checked only when the name is
      // not MODIFICACION_ACTUACION.
      if ("MODIFICACION_ACTUACION".equals(sProceso))		
      	oInfoProceso = new SrvModificacionActuacion(oInfoProceso, oSesionUsuario, null).realizaAccion();

      else if ("ELIMINACION_ACTUACION".equals(sProceso))		
      	oInfoProceso = new SrvBorradoActuacion(oInfoProceso, oSesionUsuario, null).realizaAccion();

      // Acciones sobre Contactos
      
      if ("ALTA_CONTACTO".equals(sProceso)) 
      	oInfoProceso = new SrvAltaContacto(oInfoProceso, oSesionUsuario, null).realizaAccion(); 
      	
      else if ("MODIFICACION_CONTACTO".equals(sProceso)) 
      	oInfoProceso = new SrvModificacionContacto(oInfoProceso, oSesionUsuario, null).realizaAccion(); 
      	
      else if ("ELIMINACION_CONTACTO".equals(sProceso)) 
      	oInfoProceso = new SrvBorradoContacto(oInfoProceso, oSesionUsuario, null).realizaAccion(); 
      
      // Historificación de actuaciones
      
      else if ("HISTORIZACION_ACTUACIONES".equals(sProceso))
      	oInfoProceso = new SrvProcAutoHistoricoActuaciones(oInfoProceso, oSesionUsuario, null).realizaAccion();

      // Desactivación de Empleadores REAP
      
      if (sProceso.equals("DESACTIVACION_REAP"))
      	oInfoProceso = new SrvDesactivacionREAP(oInfoProceso, oSesionUsuario, null).realizaAccion();

      
    } catch (Exception e) {
      // The caller gets the input, or a result already assigned before the failure, with EREPR0017.
      logger.error("realizaTarea()", e);
      oInfoProceso.getMapaMsgErrores().addError("EREPR0017");
    }

    // An unmatched name such as "CONSULTA" returns the same object with no error added.
    return oInfoProceso;

  }

}

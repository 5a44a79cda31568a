/*
 * Routes an employer request to a service object chosen by its process name, and for
 * ALTA_ACTUACION and ALTA_CONTACTO also by its clave, then post-processes that service's result.
 * Before dispatch realizaAccion deep-copies the first input data item. If the returned object
 * still holds any error afterwards, the transaction is marked rollback-only and the result's data
 * list is replaced by that copy. Between those steps an "infoEpr" entry is passed through
 * ConsultasEpr, or else a leading AREPR0002 error is turned into a warning. isCodigoRetorno4 scans
 * the same infoEpr entry for a marker error.
 */
package net.zalritra.epl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.InfoProceso;
import net.zalritra.util.eecc.ConsultasEpr;
import net.util.DeepClone;

import org.apache.log4j.Logger;

public class SrvEmpleador implements InterfaceAcciones {

  /**
   * The request being served. For an unknown process it is returned as the result, and a failed
   * dispatch adds its error code here.
   */
  private InterfaceInfoProceso oInfoProceso = null; // El Objeto de Negocio.
  private InterfaceSesionUsuario oSesionUsuario = null; // Datos de Sesion
  /**
   * Marked rollback-only when dispatch throws, or when the returned object still holds errors
   * after post-processing.
   */
  private SessionContext oSesionContext = null; // Contexto de la sesion

  static Logger logger = Logger.getLogger(SrvEmpleador.class.getName());

  /**
   * Constructor -
   * @param iip
   *            objeto negocio
   * @param isu
   *            datos conexion.
   */
  public SrvEmpleador(InterfaceInfoProceso iip, InterfaceSesionUsuario isu,
      SessionContext sc) {
    oInfoProceso = iip;
    oSesionUsuario = isu;
    oSesionContext = sc;
  }

  /**
   * Metodo principal de la clase. Dependiendo del proceso, delega en el
   * servicio correspondiente; si el proceso no es conocido, se devuelve un
   * error.
   * 
   * @return InterfaceInfoProceso
   */
  public InterfaceInfoProceso realizaAccion() {

    // This is the default result. For an unknown process the input object, carrying the error code,
    // is returned instead.
    InterfaceInfoProceso oInfoProcesoOut = new InfoProceso(oSesionUsuario);
    // Stays null if anything throws before the clone completes, and the restore step below would
    // then add null as the data item.
    Object listaDatos = null;

    try {
      String sProceso = oInfoProceso.getProceso();
      String accion = oInfoProceso.getClave();

      // Copia de los datos de entrada para restaurarlos si hay errores
      listaDatos = DeepClone.clone(oInfoProceso.getDatos(0));

      if (logger.isDebugEnabled())
        logger.debug("\n\n\nEntro en realizaAccion de SrvEmpleador con el proceso: "
            + sProceso);

      // sProceso.equals throws NullPointerException on a null process name, which lands in the
      // catch below.
      if (sProceso.equals("ALTA")) {
        oInfoProcesoOut = (new SrvAltaEpl(oInfoProceso, oSesionUsuario,
            oSesionContext)).realizaAccion();
      } else if(sProceso.equals("ALTA_EPL_Y_EPR")){                   
          oInfoProcesoOut = (new SrvAltaEprEpl(oInfoProceso, oSesionUsuario,
          oSesionContext).realizaAccion());
      } else if (sProceso.equals("MODIFICACION")) {
      	oInfoProcesoOut = (new SrvModificacionEpl(oInfoProceso, oSesionUsuario,
      	oSesionContext).realizaAccion());
      } else if (sProceso.equals("ACTIVACION")) {
      	oInfoProcesoOut = (new SrvActivacionEpl(oInfoProceso, oSesionUsuario,
      	oSesionContext).realizaAccion());
      } else if (sProceso.equals("DESACTIVACION")) {
      	oInfoProcesoOut = (new SrvDesactivacionEpl(oInfoProceso,
      			oSesionUsuario, oSesionContext).realizaAccion());
      } else if (sProceso.equals("BORRADO")) {
        oInfoProcesoOut = (new SrvBorradoEpl(oInfoProceso, oSesionUsuario,
            oSesionContext)).realizaAccion();
      } else if (sProceso.equals("CONSULTA")) {
        oInfoProcesoOut = (new SrvConsultaEpl(oInfoProceso, oSesionUsuario,
            oSesionContext)).realizaAccion();
      } else if (sProceso.equals("CONSULTA_LLISTA")) {
        oInfoProcesoOut = (new SrvConsultaLista(oInfoProceso, oSesionUsuario,
            oSesionContext)).realizaAccion();
      } else if (sProceso.equals("INFORME_POR_ID")) {
        oInfoProcesoOut = (new SrvInformeEpl(oInfoProceso, oSesionUsuario,
            oSesionContext)).realizaAccion();
        // Returns at once, so an INFORME_POR_ID result skips the infoEpr handling and the
        // rollback-and-restore step. SrvInformeEpl returns null when its clave is not
        // INFORME_POR_ID, and that null reaches the caller.
        return oInfoProcesoOut;
      }
      else if (sProceso.equals("CONSULTA_EPLS_EPR")) {
          oInfoProcesoOut = (new SrvBusquedaEplEpr(oInfoProceso, oSesionUsuario,
              oSesionContext)).realizaAccion();
      } else if ("ALTA_ACTUACION".equals(sProceso)
          && "EXISTE_ACTUACION".equals(accion)) {

        // ALTA_ACTUACION is routed here only with clave EXISTE_ACTUACION. With any other clave it
        // falls through to the unknown-process branch and gets EREPR0017.
        oInfoProcesoOut = (new SrvConsultaActuacion(oInfoProceso,
            oSesionUsuario, oSesionContext)).realizaAccion();
      } else if ("CONSULTA_ACTUACION".equals(sProceso)) {

        oInfoProcesoOut = (new SrvConsultaActuacion(oInfoProceso,
            oSesionUsuario, oSesionContext)).realizaAccion();
      } else if ("CONSULTA_LISTA_ACTUACIONES".equals(sProceso)) {

        oInfoProcesoOut = (new SrvConsultaActuacion(oInfoProceso,
            oSesionUsuario, oSesionContext)).realizaAccion();
      } else if ("ALTA_CONTACTO".equals(sProceso)
          && "EXISTE_CONTACTO".equals(accion)) {

        // ALTA_CONTACTO likewise needs clave EXISTE_CONTACTO.
        oInfoProcesoOut = (new SrvConsultaContacto(oInfoProceso,
            oSesionUsuario, oSesionContext)).realizaAccion();
      } else if ("CONSULTA_CONTACTO".equals(sProceso)) {

        oInfoProcesoOut = (new SrvConsultaContacto(oInfoProceso,
            oSesionUsuario, oSesionContext)).realizaAccion();
      } else if ("CONSULTA_LISTA_CONTACTOS".equals(sProceso)) {

        oInfoProcesoOut = (new SrvConsultaContacto(oInfoProceso,
            oSesionUsuario, oSesionContext)).realizaAccion();
      } else if (sProceso.equals("CONSULTA_HISTORICO")) {
        oInfoProcesoOut = (new SrvConsultaHistorico(oInfoProceso,
            oSesionUsuario, oSesionContext)).realizaAccion();
      } else if (sProceso.equals("CONSULTAR_ELASTIC")) {
          oInfoProcesoOut = (new SrvConsultaElastic(oInfoProceso,
              oSesionUsuario, oSesionContext)).realizaAccion();
      }
      else if (sProceso.equals("FICHA_EPL_REAP")){
    	  // ficha de empleador
    	  oInfoProcesoOut = (new SrvConsultaFichaEmpl(oInfoProceso,
    	          oSesionUsuario, oSesionContext)).realizaAccion();
      }
     
      else {
        // Returning the input itself puts EREPR0017 on the result, so the check further down marks
        // rollback and restores the cloned data.
        oInfoProcesoOut = oInfoProceso;
        oInfoProceso.getMapaMsgErrores().addError("EREPR0017");
      }

    } catch (Exception e) {      
        // The error code is added to the input object, while oInfoProcesoOut keeps the fresh
        // InfoProceso unless the failure came after an assignment.
        logger.error("realizaAccion()", e);        
        oSesionContext.setRollbackOnly();          
        oInfoProceso.getMapaMsgErrores().addError("EREPR0017");      
    }
    
    // Failures in this post-processing are only logged, and the result is returned in whatever
    // state it reached.
    try{
    	// Si tenemos un key "infoEpr" tenemos que valorar id_empresario empresa
    	if(oInfoProcesoOut.getDatos(0) != null && ((HashMap)oInfoProcesoOut.getDatos(0)).get("infoEpr") != null ){
    		HashMap oDatos = (HashMap)oInfoProceso.getDatos(0);
    		InfoEpr oInfoEpr =(InfoEpr) oDatos.get("infoEpr");
    		// The value puntoControlCodeRetorno returns replaces the stored "infoEpr" entry.
    		oInfoEpr = new ConsultasEpr().puntoControlCodeRetorno(oDatos,oInfoEpr, oInfoProcesoOut,oSesionUsuario);    
    		oDatos.put("infoEpr", oInfoEpr);
    	}else if(!oInfoProcesoOut.getMapaMsgErrores().isEmpty()){
    		// si no tenemos id_empresario de la empresa miramos si hay algún error que nosotros lo hayamos creado
    		// para convertirlo en advertencia  
    		List lErrores = null;
    		String msjError = "";
    		// Only the first message under CAM_ERR is examined.
    		lErrores = (List) oInfoProcesoOut.getMapaMsgErrores().get("CAM_ERR");
    		if(lErrores != null && lErrores.size()>0){
    			msjError = (String)lErrores.get(0);   
    			// This is a substring match, so a message such as "AREPR0002 text" also qualifies.
    			if(msjError.indexOf("AREPR0002") > -1){
    				// Removes the whole CAM_ERR list, dropping any other messages in it. If no
    				// other error key remains, the rollback below is skipped.
    				oInfoProcesoOut.getMapaMsgErrores().remove("CAM_ERR");
    				List lIdEmpresario = new ArrayList();
    				InfoEpl oInfoEpl = (InfoEpl)((HashMap)oInfoProcesoOut.getDatos(0)).get("infoEpl");
    				// A missing "infoEpl" entry throws NullPointerException here, after CAM_ERR
    				// was already removed, and the catch only logs it.
    				lIdEmpresario.add(oInfoEpl.get("CAM_EPR_IDE"));
    				oInfoProcesoOut.getMapaMsgAdvertencias().addError("AREPR0002",lIdEmpresario);
    			}
    		}
    	}
    	// Any error key still present, not only CAM_ERR, triggers the rollback and restore.
    	if((oInfoProcesoOut!= null && !oInfoProcesoOut.getMapaMsgErrores().isEmpty())){
    		// Si nos han devuelto errores hacemos un rollBack
    		logger.warn("realizaAccion(), el infoProceso contiene errores");
    		oSesionContext.setRollbackOnly();  
    		oInfoProcesoOut.getDatos().clear();
    		// Puts back the pre-dispatch copy of the first input item as the only data item.
    		oInfoProcesoOut.addDatos(listaDatos);
    	}
    }catch(Exception e){
    	logger.error("realizaAccion",e);
    }

    return oInfoProcesoOut;
  }
  
  /**
   * Returns true only when the result's first data map holds an "infoEpr" whose error list
   * contains "CAMBIO_ID_EMPRESARIO_EMPRESA". A null error list, or a null element in it, throws,
   * since nothing here catches.
   */
  @SuppressWarnings("unchecked")
private boolean isCodigoRetorno4(InterfaceInfoProceso oInfoProcesoOut) {
	  if(oInfoProcesoOut.getDatos(0) != null && ((HashMap)oInfoProcesoOut.getDatos(0)).get("infoEpr") != null ){
	        		    
		InfoEpr oInfoEpr =(InfoEpr) ((HashMap)oInfoProcesoOut.getDatos(0)).get("infoEpr");
		List errores =  oInfoEpr.getErrores();
		for(int i = 0; i < errores.size();i++){
			if(errores.get(i).equals("CAMBIO_ID_EMPRESARIO_EMPRESA"))
				return true;			
		}
	}
	  
	return false;
}
}// Fin de la clase.......

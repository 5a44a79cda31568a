package net.zalritra.epl;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpleador;
import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

/**
 * Builds the report for one EPL, looked up by its identifier.
 */
public class SrvInformeEpl implements InterfaceAcciones, InterfaceEmpleador {

  private InterfaceInfoProceso oInfoProceso = null; // El Objeto de Negocio.
  private InterfaceSesionUsuario oSesionUsuario = null; // Datos de Sesion
  private SessionContext oSesionContext = null; // Contexto de la sesion
  
  static Logger logger = Logger.getLogger(SrvInformeEpl.class.getName());
  
  /**
   * Constructor -
   * @param iip
   *            objeto negocio
   * @param isu
   *            datos conexion.
   */
  public SrvInformeEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu,
      SessionContext sc) {
    oInfoProceso = iip;
    oSesionUsuario = isu;
    oSesionContext = sc;
  }

  /**
   * Metodo principal de la clase. Si la accion es INFORME_POR_ID realiza la
   * consulta del informe; en caso contrario, se devuelve nulo.
   *
   * @return InterfaceInfoProceso
   */
  public InterfaceInfoProceso realizaAccion() {

    InterfaceInfoProceso oInfoProcesoOut = null;

    try {
      String sAccion = oInfoProceso.getClave();

      // A null clave throws and the method returns null. Any clave other than INFORME_POR_ID also
      // returns null.
      if(sAccion.equals("INFORME_POR_ID")){
        oInfoProcesoOut = realizaConsultaInformePorIdEpl();
      }

    } catch (Exception e) {      
        // The failure is logged as an error and the caller gets null.
        logger.error(SrvInformeEpl.class.getName() + "| " + e.getMessage(), e);
        return null;
    }

    return oInfoProcesoOut;
  }

  //***************************************************************************
  //*************************************Funciones Privadas********************
  //***************************************************************************

  /**
   * Metodo para consultar el informe dado un identificador de la EPL.
   *
   * @return InterfaceInfoProceso
   */
  private InterfaceInfoProceso realizaConsultaInformePorIdEpl() {

    try {
    	IServiceEpl service = new ServiceEplImpl();
    	InfoEplVO infoEPL = (InfoEplVO) service.consultarInformeByID(ParamFactory.getParameter(oSesionUsuario, oInfoProceso),oSesionContext);
    	// On success the field is replaced by the converted report, so the object returned is not
    	// the one passed in.
    	oInfoProceso = infoEPL.toInfoInformes();
    } catch (Exception e){
    	logger.error("realizaConsultaInformePorIdEpl",e);
        // No rollback is marked here. The input comes back with its data cleared and the error
        // EREPL0011.
        oInfoProceso.getDatos().clear();
        InfoError oInfoError = oInfoProceso.getMapaMsgErrores();      
        oInfoError.setInterfaceTV(oSesionUsuario);
        oInfoError.addError("EREPL0011");
    }

    return oInfoProceso;
  }

}// Fin de la clase.......

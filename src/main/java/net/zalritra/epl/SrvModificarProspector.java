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

/**
 * Runs the update of a prospector through modificarProspector on every call.
 */
public class SrvModificarProspector {

	private InterfaceInfoProceso oInfoProceso = null; // El Objeto de Negocio.
	private InterfaceSesionUsuario oSesionUsuario = null; // Datos de Sesion
	static Logger logger = Logger.getLogger(SrvModificarProspector.class.getName());
	private SessionContext oSesionContext = null;

	/**
	 * Constructor -
	 * 
	 * @param iip
	 *            objeto negocio
	 * @param isu
	 *            datos conexion.
	 */
	public SrvModificarProspector(InterfaceInfoProceso iip, 
			InterfaceSesionUsuario isu,
			SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext=sc;
	}

	/**
   * Metodo principal de la clase. 
   *
   * @return InterfaceInfoProceso
   *
   */
	public InterfaceInfoProceso realizaAccion() {

		// The clave is never compared, so every clave leads to the update.
		return realizaModificacionProspector();

	}

	/**
	 * Funcion para modificar un prospector de Empleadores.
	 * 
	 * @return InterfaceInfoProceso
	 */
	public InterfaceInfoProceso realizaModificacionProspector() {

		try {
			
			SicasVO datosProceso = ParamFactory
					.getParameter(oSesionUsuario, oInfoProceso);
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEpl = (InfoEplVO) service.modificarProspector(datosProceso, oSesionContext);
		    oInfoProceso = infoEpl.toInfo();
		    
		} catch (DatosException de) {
			logger.error("modificarProspector()", de);
			oSesionContext.setRollbackOnly();
	        oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();		
			oInfoError.addError("EREPL0011"); 
		}

		return oInfoProceso;
	}

}// Fin de la clase.......

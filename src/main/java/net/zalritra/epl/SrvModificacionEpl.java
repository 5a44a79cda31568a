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
 * Handles the MODIFICACION and CONSULTA_EPL_Y_EPR claves for an EPL.
 */
public class SrvModificacionEpl implements InterfaceAcciones,
		InterfaceEmpleador {

	private InterfaceInfoProceso oInfoProceso = null; // El Objeto de Negocio.
	private InterfaceSesionUsuario oSesionUsuario = null; // Datos de Sesion
	private SessionContext oSesionContext = null; // Contexto de la sesion

	static Logger logger = Logger.getLogger(SrvModificacionEpl.class
			.getName());

	/**
	 * Constructor -
	 * 
	 * @param iip
	 *            objeto negocio
	 * @param isu
	 *            datos conexion.
	 */
	public SrvModificacionEpl(InterfaceInfoProceso iip,
			InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}

	/**
	 * Metodo principal de la clase. Dependiendo del valor de la accion,
	 * realiza diversas operaciones, el campo de accion debe llevar un valor de
	 * las constantes definidas (MODIFICACION, CONSULTA_EPL_Y_EPR), en
	 * caso contrario, se devuelve nulo.
	 * 
	 * @return InterfaceInfoProceso
	 */
	public InterfaceInfoProceso realizaAccion() {

		InterfaceInfoProceso oInfoProcesoOut = null;

		try {

			String sAccion = oInfoProceso.getClave();
			
			// A null clave throws and the method returns null. A clave other than the two handled
			// here also returns null.
			if (sAccion.equals("MODIFICACION")) {
				oInfoProcesoOut = (this.realizaModificacionEpl());				
			} else if(sAccion.equals("CONSULTA_EPL_Y_EPR")){
				// The consultation gets the same input object and session context as this service.
				oInfoProcesoOut = (new SrvConsultaEpl(oInfoProceso,
						oSesionUsuario, oSesionContext).realizaAccion());
			} 

		} catch (Exception e) {
		    logger.error("realizaAccion()", e);			
			return null;
			
		}

		return oInfoProcesoOut;
	}

	// ***************************************************************************
	// ************************************* Funciones Privadas ******************
	// ***************************************************************************

	/**
	 * Metodo para la completacion de datos en el proceso de MODIFICACION;
	 * devuelve los datos sin cambios.
	 * 
	 * @return InfoEpl
	 */
	@SuppressWarnings("unused")
	private InfoEpl completaValores(InfoEpl infoIn) {
		return infoIn;
	}

	/**
	 * Metodo para realizar el proceso de modificacion de una EPL.
	 * 
	 * @return InterfaceInfoProceso
	 */
	private InterfaceInfoProceso realizaModificacionEpl() {

		try {
			
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL = (InfoEplVO) service.modificar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso),oSesionContext);
			
			 // On success the field is replaced by the converted result, so the object returned is
			 // not the one passed in.
			 oInfoProceso = infoEPL.toInfo();

		} catch(Exception e){
			// No rollback is marked here, unlike the actuacion and contacto updates. The input
			// comes back with its data cleared and the error EREPL0011.
			logger.error("realizaModificacionEpl",e);				
	        oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();		
			oInfoError.addError("EREPL0011"); 
		}

		return oInfoProceso;
	}

}// Fin de la clase.......

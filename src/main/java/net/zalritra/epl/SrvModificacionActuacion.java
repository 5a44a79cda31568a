/*
 * Updates an actuación through the employer service when the request's clave is
 * MODIFICACION_ACTUACION. For any other clave, including null, realizaAccion returns null without
 * calling the service. realizaModificacionActuacion builds an InfoEplVO from the session and
 * request via ParamFactory, passes it to ServiceEplImpl.modificarActuacion with the session
 * context, and replaces the held request with the converted result. Only DatosException is caught;
 * any other exception, such as a failed cast, reaches the caller.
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

public class SrvModificacionActuacion implements InterfaceAcciones,
		InterfaceEmpleador {

	private InterfaceInfoProceso oInfoProceso = null; // El Objeto de Negocio.
	private InterfaceSesionUsuario oSesionUsuario = null; // Datos de Sesion
	private SessionContext oSesionContext = null; // Contexto de la sesion

	static Logger logger = Logger.getLogger(SrvModificacionActuacion.class.getName());
		
	/**
	 * Constructor -
	 * 
	 * @param iip
	 *            objeto negocio
	 * @param isu
	 *            datos conexion.
	 */
	public SrvModificacionActuacion(InterfaceInfoProceso iip, 
			InterfaceSesionUsuario isu,
			SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;		
	}

	 /**
   * Metodo principal de la clase. 
   *
   * @return InterfaceInfoProceso
   *
   */
	public InterfaceInfoProceso realizaAccion() {

		InterfaceInfoProceso infoProceso = null;
		String sAccion = oInfoProceso.getClave();

		if ("MODIFICACION_ACTUACION".equals(sAccion)) {
			infoProceso = realizaModificacionActuacion();
		}

		return infoProceso;

	}

	/**
	 * Funcion para modificar un Actuacion de Empleados.
	 * 
	 * @return InterfaceInfoProceso
	 */
	public InterfaceInfoProceso realizaModificacionActuacion() {

		try {

			InfoEplVO datosProceso = (InfoEplVO) ParamFactory
					.getParameter(oSesionUsuario, oInfoProceso);
			IServiceEpl<InfoEplVO> service = new ServiceEplImpl();
			InfoEplVO infoEpl = service.modificarActuacion(datosProceso, oSesionContext);
		    // After success the returned object is the converted result, not the request passed to
		    // the constructor.
		    oInfoProceso = infoEpl.toInfo();

		} catch (DatosException de) {
			logger.error("realizaModificacionActuacion()", de);			
			// On DatosException the transaction is marked rollback-only, and the original request
			// is returned with its data emptied and EREPL0011 added.
			oSesionContext.setRollbackOnly();			
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();		
			oInfoError.addError("EREPL0011"); 
		}

		return oInfoProceso;
	}

}// Fin de la clase.......

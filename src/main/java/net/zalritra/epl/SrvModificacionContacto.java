/*
 * Updates a contact through the employer service when the request's clave is
 * MODIFICACION_CONTACTO; other claves, including null, make realizaAccion return null.
 * realizaModificacionContacto turns the session and request into an InfoEplVO via ParamFactory,
 * passes it to ServiceEplImpl.modificarContacto, and returns the converted result in place of the
 * request. A DatosException marks the transaction rollback-only and returns the original request
 * with its data cleared and EREPL0011 added. Other exceptions reach the caller.
 */
package net.zalritra.epl;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

import org.apache.log4j.Logger;

public class SrvModificacionContacto {

	private InterfaceInfoProceso oInfoProceso = null; // El Objeto de Negocio.
	private InterfaceSesionUsuario oSesionUsuario = null; // Datos de Sesion
	static Logger logger = Logger.getLogger(SrvModificacionContacto.class.getName());
	private SessionContext oSesionContext = null;

	/**
	 * Constructor -
	 * 
	 * @param iip
	 *            objeto negocio
	 * @param isu
	 *            datos conexion.
	 */
	public SrvModificacionContacto(InterfaceInfoProceso iip, 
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

		InterfaceInfoProceso infoProceso = null;
		String sAccion = oInfoProceso.getClave();

		if ("MODIFICACION_CONTACTO".equals(sAccion)) {
			infoProceso = realizaModificacionContacto();
		}

		return infoProceso;

	}

	/**
	 * Funcion para modificar un contacto de Empleadores.
	 * 
	 * @return InterfaceInfoProceso
	 */
	public InterfaceInfoProceso realizaModificacionContacto() {

		try {

			InfoEplVO datosProceso = (InfoEplVO) ParamFactory
					.getParameter(oSesionUsuario, oInfoProceso);
			IServiceEpl<InfoEplVO> service = new ServiceEplImpl();
			InfoEplVO infoEpl = service.modificarContacto(datosProceso, oSesionContext);
		    // From here on the field points at the converted result, so a later call on the same
		    // instance starts from it rather than from the original request.
		    oInfoProceso = infoEpl.toInfo();

		} catch (DatosException de) {
			logger.error("realizaModificacionContacto()", de);			
	        oSesionContext.setRollbackOnly();
	        oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();		
			oInfoError.addError("EREPL0011"); 
		}

		return oInfoProceso;
	}

}// Fin de la clase.......

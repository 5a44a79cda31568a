/*
 * Handles only the DESACTIVACION action, deactivating an employer through the service's desactivar
 * with a parameter built by ParamFactory from the session and process info. The converted result
 * replaces the stored process info and is returned. Any other key, a null key, or an exception
 * while reading it yields null. A failed deactivation is logged and returns the incoming process
 * info with its data cleared and error EREPL0011 added; no rollback is requested here.
 */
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

public class SrvDesactivacionREAP implements InterfaceAcciones, InterfaceEmpleador {

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;
	static Logger logger = Logger.getLogger(SrvDesactivacionREAP.class.getName());

	public SrvDesactivacionREAP(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}

	/**
	 * Proceso para gestionar una desactivación de Empleador
	 * @return
	 */
	public InterfaceInfoProceso realizaAccion() {
		try {
			String sAccion = oInfoProceso.getClave();
			// A null key makes equals throw; the exception is logged below and null is returned,
			// as for an unmatched key.
			if (sAccion.equals("DESACTIVACION")) {
				return realizaDesactivacionEpl();
			}
			return null;
		} catch (Exception e) {
			logger.error("realizaAccion()", e);
			return null;
		}
	}

	/**
	 * Gestión de desactivación
	 * @return
	 */
	private InterfaceInfoProceso realizaDesactivacionEpl() {
		try {
			IServiceEpl service = new ServiceEplImpl();
			// The call, the cast to InfoEplVO and toInfo share one try block, so a wrong result
			// type ends in the same error path as a failed deactivation.
			InfoEplVO infoEPL = (InfoEplVO)service.desactivar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error(">>> Excepción en Desactivación! realizaDesactivacionEpl", e);
			// The data list is cleared before EREPL0011 is added, so the caller receives no
			// partial data alongside the error.
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}

		return oInfoProceso;
	}

}

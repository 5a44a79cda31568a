/*
 * Handles a single action, CONSULTA_LLISTAT_EPL, which queries a list of employers matching
 * filters taken from the request; any other key yields null. The query builds its parameter with
 * ParamFactory and calls consultarLlistaEmpresarisByFilters on a new ServiceEplImpl. It returns
 * the converted result in place of the stored process info, or on failure the same process info
 * with its data cleared and error EREPL0011 added.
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

public class SrvConsultaLista implements InterfaceAcciones, InterfaceEmpleador{

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;
	static Logger logger = Logger.getLogger(SrvConsultaLista.class.getName());

	public SrvConsultaLista(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}

	public InterfaceInfoProceso realizaAccion() {
		try {
			String sAccion = oInfoProceso.getClave();
			// A null key makes equals throw; the catch below logs it and returns null, the same
			// result as an unknown key.
			if (sAccion.equals("CONSULTA_LLISTAT_EPL")) {
				return realizaConsultaByFiltre();
			}
			return null;
		} catch (Exception e) {
			logger.error("realizaAccion()", e);
			return null;
		}
	}

	private InterfaceInfoProceso realizaConsultaByFiltre() {
		try {
			IServiceEpl service = new ServiceEplImpl();
			// The cast and toInfo run inside the try, so a result of the wrong type takes the same
			// EREPL0011 path as a failed service call.
			InfoEplVO infoEPL = (InfoEplVO)service.consultarLlistaEmpresarisByFilters(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error("Error al hacer una consulta", e);
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}

		return oInfoProceso;
	}
}

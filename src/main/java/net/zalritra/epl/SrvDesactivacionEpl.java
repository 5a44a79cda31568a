/*
 * Serves two employer actions, both with a parameter built by ParamFactory from the session and
 * process info. DESACTIVACION calls the service's desactivar, and CONSULTA_EPL_Y_EPR runs a
 * consultar query; each replaces the stored process info with the converted service result. On
 * failure, deactivation clears the data and adds EREPL0011. The query also marks the EJB
 * transaction for rollback and adds ERPFS0049 with the session attached to the error map. Any
 * other key, or an exception while reading the key, yields null.
 */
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

public class SrvDesactivacionEpl implements InterfaceAcciones, InterfaceEmpleador {

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;
	static Logger logger = Logger.getLogger(SrvDesactivacionEpl.class.getName());

	public SrvDesactivacionEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}

	/**
	 * Proceso para gestionar una desactivación o consulta de Empleador
	 * @return
	 */
	public InterfaceInfoProceso realizaAccion() {
		try {
			String sAccion = oInfoProceso.getClave();
			// The key calls equals on itself, so a null key throws and the catch below returns
			// null.
			if (sAccion.equals("DESACTIVACION")) {
				return realizaDesactivacionEpl();
			} else if (sAccion.equals("CONSULTA_EPL_Y_EPR")) {
				return consultaLocalEprEpl();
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
			// The service receives the session context along with the parameter; the call, cast
			// and conversion share one try block and one error path.
			InfoEplVO infoEPL = (InfoEplVO)service.desactivar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error(">>> Excepción en Desactivación! realizaDesactivacionEpl", e);
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}

		return oInfoProceso;
	}

	@SuppressWarnings("unused")
	private InfoEpl completaValores(InfoEpl infoEpl){
		return infoEpl;
	}

	private InterfaceInfoProceso consultaLocalEprEpl() {
		// The debug check avoids building the log call when debug output is off.
		if (logger.isDebugEnabled()) {
			logger.debug(">>> Realizacion de la consulta en local de Empresario/Empleador");
		}
		try {
            IServiceEpl service = new ServiceEplImpl();
            InfoEplVO infoEPL = (InfoEplVO)service.consultar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
            oInfoProceso = infoEPL.toInfo();

		} catch (Exception e) {
			logger.error("consultaLocalEprEpl", e);
			// Marks the current container-managed transaction for rollback, so work done in it is
			// not committed; this failure path alone among these classes does so.
			oSesionContext.setRollbackOnly();

			oInfoProceso.getDatos().clear();
			InfoError oInfo = oInfoProceso.getMapaMsgErrores();
			// The session is set on the error map before the code is added, and this path uses
			// ERPFS0049 rather than the EREPL0011 used for deactivation.
			oInfo.setInterfaceTV(oSesionUsuario);
			oInfo.addError("ERPFS0049");
		}

		return oInfoProceso;
	}

}

/*
 * Routes an employer query, chosen by the action key in the process info, to one of several
 * private query methods. Each query method builds a request parameter from the user session and
 * process info through ParamFactory. It then calls a new ServiceEplImpl with the EJB session
 * context and replaces the stored process info with the result's toInfo(). The three constructor
 * arguments are shared by every method, and oInfoProceso is both the input read and the object
 * overwritten and returned. On failure a query clears the data list and adds error code EREPL0011
 * to the existing process info instead of throwing.
 */
package net.zalritra.epl;

import java.util.HashMap;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceEmpleador;
import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.InfoError;
import net.zalritra.empleador.factories.ParamFactory;
import net.zalritra.empleador.interfaces.IServiceEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;
import net.zalritra.util.eecc.ConsultasEpr;

import org.apache.log4j.Logger;

public class SrvConsultaEpl implements InterfaceAcciones, InterfaceEmpleador {

	/**
	 * Holds the request on entry and, after a successful query, the converted result; each query
	 * method reassigns it, so later calls on this instance read the replaced object.
	 */
	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;
	static Logger logger = Logger.getLogger(SrvConsultaEpl.class.getName());

	public SrvConsultaEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}

	public InterfaceInfoProceso realizaAccion() {
		try {
			String sAccion = oInfoProceso.getClave();
			// The key calls equals on itself, so a null key throws, is caught below and gives
			// null, the same as an unknown key; CONSULTA_EPL_Y_EPR and CONSULTA both end in
			// service.consultar and differ only in the failure log text.
			if (sAccion.equals("CONSULTA_EPL_Y_EPR")) {
				return realizaConsultaEprEpl();
			} else if (sAccion.equals("CONSULTA_DOMICILIO_EPR")) {
				return realizaConsultaDomicilioEpr();
			} else if (sAccion.equals("EPL_IEL_ACTUAL_EN_DATA")) {
				return realizaConsultaEmpleadorEnFecha();
			} else if (sAccion.equals("CONSULTA_CANVIS_ID_EPL")) {
				return realizaConsultaHistoricoEmpleadorEntreFechas();
			} else if (sAccion.equals("CONSULTA")) {
				return realizaConsultaEpl();
			} 			
			return null;
		} catch (Exception e) {
			// Query methods catch their own exceptions, so this block mainly receives failures
			// from reading or comparing the key.
			logger.error("realizaAccion()", e);
			return null;
		}
	}

	/**
	 * Realiza la consulta de Empresario / Empleador.
	 * @return
	 */
	private InterfaceInfoProceso realizaConsultaEprEpl() {
		try {
			// Objetos para realizar las consultas
			IServiceEpl service = new ServiceEplImpl();
			
			// The service result is cast to InfoEplVO; a result of another type raises
			// ClassCastException and takes the same error path as a service failure.
			InfoEplVO infoEPL = (InfoEplVO)service.consultar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error("realizaConsultaEprEpl", e);
			// The data list is cleared before the error is added, so the caller gets the original
			// process info with no partial data and EREPL0011 in its error map.
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}

		return oInfoProceso;
	}

	/**
	 * Copies the CAM_EPR_IDE and PROCEDENCIA entries from the Epr info into the Epl info in place
	 * and returns that same Epl object; if either argument is null nothing is copied and the first
	 * argument comes back as given.
	 */
	private InfoEpl sustitucionInfoEprEpl(InfoEpl infoEplResult, InfoEpr infoEprResult) {
		if (infoEplResult != null && infoEprResult != null) {
			infoEplResult.put("CAM_EPR_IDE", infoEprResult.get("CAM_EPR_IDE"));
			infoEplResult.put("PROCEDENCIA", infoEprResult.get("PROCEDENCIA"));
		}

		return infoEplResult;
	}

	/**
	 * Realizar la consulta de Domicilio de Empresario / Empleador.
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private InterfaceInfoProceso realizaConsultaDomicilioEpr() {
		try {
			// Expects the first data entry to be a HashMap holding an InfoEpl under "infoEpl"; a
			// missing entry, missing key or other type ends in the catch block with EREPL0011.
			HashMap hDatos = (HashMap)oInfoProceso.getDatos(0);
			InfoEpl oInfoEpl = (InfoEpl)hDatos.get("infoEpl");

			// Only the CAM_EPR_IDE identifier is carried into a fresh InfoEpr, which becomes the
			// sole employer input of the address query.
			String identificador = (String) oInfoEpl.get("CAM_EPR_IDE");

			// Objetos para realizar las consultas
			InfoEpr oInfoEpr = new InfoEpr();
			oInfoEpr.put("CAM_EPR_IDE", identificador);
			HashMap hMapa = new ConsultasEpr().consultaDomicilioEpr(oInfoProceso,
					oSesionUsuario, oInfoEpr);

			// Clearing comes after the query because the query received oInfoProceso itself; the
			// result is re-added as one map holding only the "infoEpr" value of the query's map.
			oInfoProceso.getDatos().clear();

			hDatos = new HashMap();
			hDatos.put("infoEpr", hMapa.get("infoEpr"));
			oInfoProceso.addDatos(hDatos);
		} catch (Exception e) {
			logger.error("realizaConsultaDomicilioEpr", e);
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}

		return oInfoProceso;
	}

	/**
	 * Realiza la consulta de Empleador en una fecha.
	 * @return
	 */
	private InterfaceInfoProceso realizaConsultaEmpleadorEnFecha(){
		try {
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL = (InfoEplVO)service.consultarEmpleadorData(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error("Error al hacer una consulta", e);
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}

		return oInfoProceso;
	}

	/**
	 * Realiza la consulta del Historico de cambio de identificador entre dos fechas
	 * @return
	 */
	private InterfaceInfoProceso realizaConsultaHistoricoEmpleadorEntreFechas(){
		try {
			IServiceEpl service = new ServiceEplImpl();
			// Same parameter, cast and error handling as the other queries, calling
			// consultarHistoricCanviID instead.
			InfoEplVO infoEPL = (InfoEplVO)service.consultarHistoricCanviID(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
			oInfoProceso = infoEPL.toInfo();
		} catch (Exception e) {
			logger.error("Error al hacer una consulta del historico", e);
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}
		return oInfoProceso;
	}

	private InterfaceInfoProceso realizaConsultaEpl() {
		try {
			IServiceEpl service = new ServiceEplImpl();
			InfoEplVO infoEPL = (InfoEplVO)service.consultar(ParamFactory.getParameter(oSesionUsuario, oInfoProceso), oSesionContext);
			oInfoProceso = infoEPL.toInfo();

		} catch (Exception e) {
			logger.error("Error al hacer una consulta", e);
			oInfoProceso.getDatos().clear();
			InfoError oInfoError = oInfoProceso.getMapaMsgErrores();
			oInfoError.addError("EREPL0011");
		}

		return oInfoProceso;
	}

	/**
	 * Follows the same steps as the other queries, calling consultarLlistaEmpresarisByFilters with
	 * the built parameter.
	 */
	private InterfaceInfoProceso realizaConsultaByFiltre() {
		try {
			IServiceEpl service = new ServiceEplImpl();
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

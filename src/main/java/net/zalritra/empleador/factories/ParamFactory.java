package net.zalritra.empleador.factories;

import java.util.HashMap;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.obj.InfoEpl;
import net.obj.SicasVO;
import net.zalritra.empleador.model.InfoEplVO;

/**
 * Builds the services' parameter from the session and the request.
 */
public class ParamFactory {

	/**
	 * An InfoEplVO over the "infoEpl" of the first data entry of the process. A missing map or
	 * record throws DatosException.
	 */
	public static SicasVO getParameter(InterfaceSesionUsuario isu, InterfaceInfoProceso iip) throws DatosException {
		if (!(iip.getDatos(0) instanceof HashMap)) {
			throw new DatosException("Sin datos en la peticion");
		}
		HashMap hDatos = (HashMap) iip.getDatos(0);
		if (!(hDatos.get("infoEpl") instanceof InfoEpl)) {
			throw new DatosException("Sin infoEpl en la peticion");
		}
		return new InfoEplVO(isu, iip, (InfoEpl) hDatos.get("infoEpl"));
	}
}

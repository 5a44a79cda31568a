package net.zalritra.util.eecc;

import java.util.HashMap;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

/**
 * Queries of the empresario that the action servers share.
 */
public class ConsultasEpr {

	/**
	 * A map with "infoEpr": the empresario of the given CAM_EPR_IDE with its domicile. An unknown
	 * empresario throws DatosException.
	 */
	public HashMap consultaDomicilioEpr(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, InfoEpr infoEpr)
			throws DatosException {
		InfoEpl clave = new InfoEpl();
		clave.put("CAM_EPR_IDE", infoEpr.get("CAM_EPR_IDE"));
		InfoEplVO vo = new ServiceEplImpl().consultarActEprEpl(new InfoEplVO(isu, iip, clave), null);
		if (!vo.getErrores().isEmpty()) {
			throw new DatosException(vo.getErrores().toString());
		}
		HashMap hMapa = new HashMap();
		hMapa.put("infoEpr", vo.getResultadoEpr());
		return hMapa;
	}

	/**
	 * The request's InfoEpr, a new one when none was sent. When the output's employer names
	 * another empresario than the one it named, it gets CAMBIO_ID_EMPRESARIO_EMPRESA and the
	 * employer's CAM_EPR_IDE.
	 */
	public InfoEpr puntoControlCodeRetorno(HashMap datos, InfoEpr infoEpr, InterfaceInfoProceso out,
			InterfaceSesionUsuario isu) {
		InfoEpr epr = infoEpr != null ? infoEpr : new InfoEpr();
		InfoEpl epl = (InfoEpl) ((HashMap) out.getDatos(0)).get("infoEpl");
		Object identificador = epr.get("CAM_EPR_IDE");
		if (epl != null && identificador != null && !identificador.equals(epl.get("CAM_EPR_IDE"))) {
			epr.getErrores().add("CAMBIO_ID_EMPRESARIO_EMPRESA");
			epr.put("CAM_EPR_IDE", epl.get("CAM_EPR_IDE"));
		}
		return epr;
	}
}

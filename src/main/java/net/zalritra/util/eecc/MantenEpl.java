package net.zalritra.util.eecc;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.intermediacion.clases.DatosException;
import net.obj.InfoEpl;
import net.zalritra.empleador.model.InfoEplVO;
import net.zalritra.empleador.service.ServiceEplImpl;

/**
 * Upkeep of the employer that the action servers share. Each returns the employer's record with
 * the errors of the service set on it.
 */
public class MantenEpl {

	/** Creates the employer and activates it. */
	public InfoEpl altaEplFeinaActiva(InterfaceSesionUsuario isu, InfoEpl infoEpl) throws DatosException {
		return registro(new ServiceEplImpl().crearActivar(new InfoEplVO(isu, null, infoEpl), null));
	}

	public InfoEpl activaEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, InfoEpl infoEpl) throws DatosException {
		return registro(new ServiceEplImpl().activar(new InfoEplVO(isu, iip, infoEpl), null));
	}

	private InfoEpl registro(InfoEplVO vo) {
		InfoEpl epl = vo.getResultado() != null ? vo.getResultado() : vo.getInfoEpl();
		epl.setErrores(vo.getErrores());
		return epl;
	}
}

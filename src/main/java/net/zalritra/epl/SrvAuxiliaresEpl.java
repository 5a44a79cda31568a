/*
 * Stores the process info, session user and EJB session context given to its constructor in
 * private fields. These are the same three values that the other action classes of this package
 * take.
 */
package net.zalritra.epl;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceAcciones;
import net.interfaces.InterfaceInfoProceso;

import org.apache.log4j.Logger;

public class SrvAuxiliaresEpl implements InterfaceAcciones{

	private InterfaceInfoProceso oInfoProceso = null;
	private InterfaceSesionUsuario oSesionUsuario = null;
	private SessionContext oSesionContext = null;

	static Logger logger = Logger.getLogger(SrvAuxiliaresEpl.class.getName()); 
	
	public SrvAuxiliaresEpl(InterfaceInfoProceso iip, InterfaceSesionUsuario isu, SessionContext sc) {
		oInfoProceso = iip;
		oSesionUsuario = isu;
		oSesionContext = sc;
	}	
}

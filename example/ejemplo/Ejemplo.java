package ejemplo;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;

import javax.ejb.SessionContext;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.InfoProceso;
import net.zalritra.epl.SrvEmpleador;
import net.zalritra.epl.SrvModificarProspector;
import net.zalritra.epl.SrvTareasEmpleador;

/**
 * The host's part: builds a request from the command line, hands it to an action server and
 * prints what comes back.
 *
 * Arguments: the action server (SrvEmpleador, SrvTareasEmpleador or SrvModificarProspector),
 * proceso, clave, then KEY=VALUE pairs for the request's InfoEpl; infoEpr.KEY=VALUE goes into a
 * request InfoEpr, and MAP.KEY=VALUE into a map MAP inside the InfoEpl.
 */
public class Ejemplo {

	public static final InterfaceSesionUsuario SESION = new InterfaceSesionUsuario() {
	};

	public static void main(String[] args) {
		boolean[] rollback = new boolean[1];
		InfoProceso peticion = peticion(args[1], args[2], Arrays.copyOfRange(args, 3, args.length));
		InterfaceInfoProceso resultado;
		if (args[0].equals("SrvEmpleador")) {
			resultado = new SrvEmpleador(peticion, SESION, contexto(rollback)).realizaAccion();
		} else if (args[0].equals("SrvTareasEmpleador")) {
			resultado = new SrvTareasEmpleador(peticion, SESION).realizaTarea();
		} else if (args[0].equals("SrvModificarProspector")) {
			resultado = new SrvModificarProspector(peticion, SESION, contexto(rollback)).realizaAccion();
		} else {
			throw new IllegalArgumentException("Unknown action server: " + args[0]);
		}
		if (resultado == null) {
			System.out.println("result: null");
		} else {
			for (Object dato : resultado.getDatos()) {
				System.out.println("data: " + dato);
			}
			System.out.println("errors: " + resultado.getMapaMsgErrores());
			System.out.println("warnings: " + resultado.getMapaMsgAdvertencias());
			System.out.println("informative: " + resultado.getMapaMsgInformativos());
		}
		if (resultado != peticion && !peticion.getMapaMsgErrores().isEmpty()) {
			System.out.println("request errors: " + peticion.getMapaMsgErrores());
		}
		if (peticion.getDatos(0) instanceof HashMap && ((HashMap) peticion.getDatos(0)).get("infoEpr") instanceof InfoEpr) {
			InfoEpr enviado = (InfoEpr) ((HashMap) peticion.getDatos(0)).get("infoEpr");
			System.out.println("request infoEpr: " + enviado + " " + enviado.getErrores());
		}
		System.out.println("rollback=" + rollback[0]);
	}

	/** The request of module EMPLEADOR, its InfoEpl (and InfoEpr) made of the KEY=VALUE pairs. */
	public static InfoProceso peticion(String proceso, String clave, String... pares) {
		InfoEpl infoEpl = new InfoEpl();
		HashMap<String, Object> datos = new HashMap<String, Object>();
		datos.put("infoEpl", infoEpl);
		for (String par : pares) {
			String campo = par.substring(0, par.indexOf('='));
			String valor = par.substring(par.indexOf('=') + 1);
			int punto = campo.indexOf('.');
			if (punto < 0) {
				infoEpl.put(campo, valor);
			} else if (campo.startsWith("infoEpr.")) {
				((InfoEpr) datos.computeIfAbsent("infoEpr", k -> new InfoEpr())).put(campo.substring(punto + 1), valor);
			} else {
				((HashMap) infoEpl.computeIfAbsent(campo.substring(0, punto), k -> new HashMap())).put(campo.substring(punto + 1), valor);
			}
		}
		InfoProceso info = new InfoProceso(SESION);
		info.setModulo("EMPLEADOR");
		info.setProceso(proceso);
		info.setClave(clave);
		info.addDatos(datos);
		return info;
	}

	/** The container's SessionContext, recording setRollbackOnly in rollback[0]. */
	public static SessionContext contexto(boolean[] rollback) {
		return (SessionContext) Proxy.newProxyInstance(Ejemplo.class.getClassLoader(),
				new Class<?>[] { SessionContext.class }, (proxy, metodo, argumentos) -> {
					if (metodo.getName().equals("setRollbackOnly")) {
						rollback[0] = true;
					}
					return null;
				});
	}
}

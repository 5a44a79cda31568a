/*
 * Carries one service call both ways. The request's session, process and InfoEpl record come in
 * through the constructor, and the services fill resultado, resultadoEpr, lista, bytes,
 * dataProcAuto and errores. One of the to... methods then turns that state into an
 * InterfaceInfoProceso. toInfo and toInfoInformes build a fresh InfoProceso, while
 * toInfoFromInfoProceso reuses the request's own.
 */
package net.zalritra.empleador.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;

import net.interfaces.InterfaceInfoProceso;
import net.obj.InfoEpl;
import net.obj.InfoEpr;
import net.obj.InfoProceso;
import net.obj.SicasVO;

/**
 * The request of a process as the services take it, and the results they give back.
 */
public class InfoEplVO extends SicasVO {

	private transient InterfaceSesionUsuario sesion;
	private transient InterfaceInfoProceso proceso;
	private InfoEpl infoEpl;

	private InfoEpl resultado;
	private InfoEpr resultadoEpr;
	private List lista;
	private byte[] bytes;
	private Map<String, Object> dataProcAuto;
	/**
	 * Starts empty so the services can add error codes without a null check.
	 */
	private List<String> errores = new ArrayList<String>();

	public InfoEplVO(InterfaceSesionUsuario sesion, InterfaceInfoProceso proceso, InfoEpl infoEpl) {
		this.sesion = sesion;
		this.proceso = proceso;
		this.infoEpl = infoEpl;
	}

	/**
	 * A new process with the request's modulo, proceso and clave, carrying the results.
	 */
	public InterfaceInfoProceso toInfo() {
		InfoProceso info = nuevoInfo();
		return rellena(info);
	}

	/**
	 * The results written into the request's own process.
	 */
	public InterfaceInfoProceso toInfoFromInfoProceso() {
		// Clearing first makes the rebuilt map the process's only data entry, in place of the
		// request map.
		proceso.getDatos().clear();
		return rellena(proceso);
	}

	/**
	 * The report: the employer's record first, then one entry for each actuacion.
	 */
	public InterfaceInfoProceso toInfoInformes() {
		InfoProceso info = nuevoInfo();
		// Unlike rellena, the record and each list item become separate data entries: a record
		// plus three actuaciones gives four entries.
		if (resultado != null) {
			info.addDatos(resultado);
			info.getDatos().addAll(lista);
		}
		info.getMapaMsgErrores().addError(errores);
		return info;
	}

	private InfoProceso nuevoInfo() {
		InfoProceso info = new InfoProceso(sesion);
		info.setModulo(proceso.getModulo());
		info.setProceso(proceso.getProceso());
		info.setClave(proceso.getClave());
		return info;
	}

	private InterfaceInfoProceso rellena(InterfaceInfoProceso info) {
		HashMap<String, Object> datos = new HashMap<String, Object>();
		// With no result record, the request's own InfoEpl is echoed back, so the "infoEpl" key is
		// always present.
		datos.put("infoEpl", resultado != null ? resultado : infoEpl);
		if (resultadoEpr != null) {
			datos.put("infoEpr", resultadoEpr);
		}
		if (lista != null) {
			datos.put("lista", lista);
		}
		info.addDatos(datos);
		info.getMapaMsgErrores().addError(errores);
		return info;
	}

	public InfoEpl getInfoEpl() {
		return infoEpl;
	}

	public InfoEpl getResultado() {
		return resultado;
	}

	public void setResultado(InfoEpl resultado) {
		this.resultado = resultado;
	}

	public InfoEpr getResultadoEpr() {
		return resultadoEpr;
	}

	public void setResultadoEpr(InfoEpr resultadoEpr) {
		this.resultadoEpr = resultadoEpr;
	}

	public List getLista() {
		return lista;
	}

	public void setLista(List lista) {
		this.lista = lista;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public Map<String, Object> getDataProcAuto() {
		return dataProcAuto;
	}

	public void setDataProcAuto(Map<String, Object> dataProcAuto) {
		this.dataProcAuto = dataProcAuto;
	}

	public List<String> getErrores() {
		return errores;
	}
}

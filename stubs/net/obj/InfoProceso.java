// A small working replacement for the platform's class: the request and the result of a process.
package net.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import local.seguridad.InterfaceSesionUsuario;
import net.interfaces.InterfaceInfoProceso;

public class InfoProceso implements InterfaceInfoProceso, Serializable {

  private String modulo;
  private String proceso;
  private String clave;
  private final List datos = new ArrayList();
  private final InfoError errores = new InfoError();
  private final InfoError advertencias = new InfoError();
  private final InfoError informativos = new InfoError();

  public InfoProceso(InterfaceSesionUsuario sesion) {
    errores.setInterfaceTV(sesion);
    advertencias.setInterfaceTV(sesion);
    informativos.setInterfaceTV(sesion);
  }

  public String getModulo() {
    return modulo;
  }

  public void setModulo(String modulo) {
    this.modulo = modulo;
  }

  public String getProceso() {
    return proceso;
  }

  public void setProceso(String proceso) {
    this.proceso = proceso;
  }

  public String getClave() {
    return clave;
  }

  public void setClave(String clave) {
    this.clave = clave;
  }

  public List getDatos() {
    return datos;
  }

  public Object getDatos(int indice) {
    return indice < datos.size() ? datos.get(indice) : null;
  }

  public void addDatos(Object dato) {
    datos.add(dato);
  }

  public InfoError getMapaMsgErrores() {
    return errores;
  }

  public InfoError getMapaMsgAdvertencias() {
    return advertencias;
  }

  public InfoError getMapaMsgInformativos() {
    return informativos;
  }
}

// A small working replacement for the platform's class: message codes by field, all under CAM_ERR.
package net.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import local.seguridad.InterfaceSesionUsuario;

public class InfoError extends HashMap<String, List> {

  private transient InterfaceSesionUsuario sesion;

  public void addError(String codigo) {
    computeIfAbsent("CAM_ERR", k -> new ArrayList()).add(codigo);
  }

  public void addError(List codigos) {
    for (Object codigo : codigos) {
      addError((String) codigo);
    }
  }

  public void addError(String codigo, List parametros) {
    addError(codigo);
    get("CAM_ERR").addAll(parametros);
  }

  /** Keeps the session whose language the message texts take. */
  public void setInterfaceTV(InterfaceSesionUsuario sesion) {
    this.sesion = sesion;
  }
}

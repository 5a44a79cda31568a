// A small working replacement for the platform's class: an employer's fields by key.
package net.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoEpl extends HashMap<String, Object> {

  private List<String> errores = new ArrayList<String>();
  private boolean existe;

  public List<String> getErrores() {
    return errores;
  }

  public void setErrores(List<String> errores) {
    this.errores = errores;
  }

  /** False until a record was found. */
  public boolean getExiste() {
    return existe;
  }

  public String getProcedencia() {
    return (String) get("PROCEDENCIA");
  }

  public boolean hayErroresInfraestructuraComunicaciones() {
    return errores.contains("SERVICIO_NO_RESPONDE");
  }
}

// A small working replacement for the platform's class: it has no translation table, so each
// error code stands as its own rule message.
package net.intermediacion.clases;

import java.util.ArrayList;
import java.util.List;

public class TraductorEAI {

  private static final TraductorEAI INSTANCIA = new TraductorEAI();

  public static TraductorEAI getInstancia() {
    return INSTANCIA;
  }

  /** Null for no errors, else the list of rule messages. */
  public List<String> traduceListaErroresDatosAReglas(List<String> errores, String modulo,
      String proceso, String clave, String procedencia) {
    return errores == null || errores.isEmpty() ? null : new ArrayList<String>(errores);
  }
}

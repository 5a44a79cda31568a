// A small working replacement for the platform's class: an empresario's fields by key.
package net.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoEpr extends HashMap<String, Object> {

  private final List<String> errores = new ArrayList<String>();

  public List<String> getErrores() {
    return errores;
  }
}

// A small working replacement for the platform's class: the request and the result of a process.
package net.interfaces;

import java.util.List;

import net.obj.InfoError;

public interface InterfaceInfoProceso {

  String getModulo();

  String getProceso();

  String getClave();

  List getDatos();

  /** The data entry at the index, or null past the end. */
  Object getDatos(int indice);

  void addDatos(Object dato);

  InfoError getMapaMsgErrores();

  InfoError getMapaMsgAdvertencias();

  InfoError getMapaMsgInformativos();
}

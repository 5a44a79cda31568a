// A small working replacement for the platform's class: a failure of the data layer.
package net.intermediacion.clases;

public class DatosException extends Exception {

  public DatosException(String mensaje) {
    super(mensaje);
  }

  public DatosException(String mensaje, Throwable causa) {
    super(mensaje, causa);
  }
}

// A small working replacement for the platform's class: this machine has no Tuxedo link.
package net.util.comunes;

public class UtilesReglas {

  public static boolean conexionTuxedo() {
    return false;
  }
}

// A small working replacement for the platform's class: a deep copy by serialization.
package net.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DeepClone {

  public static Object clone(Object objeto) throws Exception {
    if (objeto == null) {
      return null;
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream salida = new ObjectOutputStream(bytes)) {
      salida.writeObject(objeto);
    }
    try (ObjectInputStream entrada = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      return entrada.readObject();
    }
  }
}

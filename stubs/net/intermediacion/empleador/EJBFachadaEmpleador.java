// A small working replacement for the platform's class: the remote facade of the employers.
package net.intermediacion.empleador;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import local.seguridad.InterfaceSesionUsuario;
import net.intermediacion.clases.DatosException;
import net.obj.InfoEpl;

public interface EJBFachadaEmpleador {

  boolean existeEmpleador(String regimen, String provincia, String numero, String identificador)
      throws RemoteException;

  InfoEpl consultaEmpleadorSepeE(InterfaceSesionUsuario sesion, String regimen, String provincia,
      String numero, String identificador) throws RemoteException;

  List<Map<String, Object>> historizarCCyOfertas(InterfaceSesionUsuario sesion, InfoEpl datos)
      throws RemoteException, DatosException;

  void remove() throws RemoteException;
}

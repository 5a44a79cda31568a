// A plain stand-in for the platform's remote facade factory: the facade is a server of the
// platform that is not reachable from here.
package net.intermediacion.empleador;

import java.rmi.RemoteException;

public class FactoriaEmpleador {

  public static EJBFachadaEmpleador getFachadaEmpleador() throws RemoteException {
    throw new RemoteException("not reachable from here");
  }
}

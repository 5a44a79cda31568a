// A small working replacement for the platform's class: the user's session, of which no member is called.
package local.seguridad;

public interface InterfaceSesionUsuario {
}

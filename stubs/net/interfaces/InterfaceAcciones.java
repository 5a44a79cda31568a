// A small working replacement for the platform's class: a marker interface.
package net.interfaces;

public interface InterfaceAcciones {
}

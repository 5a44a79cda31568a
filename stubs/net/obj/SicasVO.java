// A small working replacement for the platform's class: the base of the value objects.
package net.obj;

import java.io.Serializable;

public class SicasVO implements Serializable {
}

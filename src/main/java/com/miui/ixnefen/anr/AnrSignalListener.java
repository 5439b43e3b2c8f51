/*
 * Declares an empty interface with no methods to implement.
 */
package com.miui.ixnefen.anr;

public interface AnrSignalListener {

}

/*
 * Unchecked exception with a fixed message and no other state.
 */
package com.mi.globalminusscreen.devmode;

public class DevHandleableRuntimeException extends RuntimeException {

    public DevHandleableRuntimeException() {
        super("This is a handleable exception");
    }
}

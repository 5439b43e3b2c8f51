/*
 * Immutable holder that pairs an int code with an arbitrary payload, both fixed at construction.
 */
package com.mi.globalminusscreen.base.bean;

public class ViewModelMessage {
    public final int code;
    public final Object payload;

    public ViewModelMessage(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }
}

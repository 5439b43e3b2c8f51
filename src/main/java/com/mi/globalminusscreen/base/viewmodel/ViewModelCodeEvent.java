/*
 * A view-model event that carries one integer code, fixed at construction.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class ViewModelCodeEvent extends ViewModelEvent{
    public final int code;

    public ViewModelCodeEvent(int code) {
        this.code = code;
    }
}

package com.mi.globalminusscreen.base.viewmodel;

/**
 * Event carrying an integer code.
 */
public final class ViewModelCode extends ViewModelEvent {

    public final int code;

    /**
     * The code is fixed at construction, and any int is accepted.
     */
    public ViewModelCode(int code) {
        this.code = code;
    }
}

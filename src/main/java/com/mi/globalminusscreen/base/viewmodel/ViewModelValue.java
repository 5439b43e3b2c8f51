/*
 * Wraps one int, fixed at construction, as a ViewModelEvent payload.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class ViewModelValue extends ViewModelEvent {
    public final int value;

    public ViewModelValue(int value) {
        this.value = value;
    }
}

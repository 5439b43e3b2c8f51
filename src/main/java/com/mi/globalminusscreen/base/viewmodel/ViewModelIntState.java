/*
 * A view-model state that carries one int value, fixed at construction.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class ViewModelIntState extends ViewModelState {
    public final int value;

    public ViewModelIntState(int value) {
        this.value = value;
    }
}

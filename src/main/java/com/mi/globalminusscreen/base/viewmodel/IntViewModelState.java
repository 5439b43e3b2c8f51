/*
 * Immutable state holding one int; instances with equal values still compare unequal.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class IntViewModelState extends ViewModelState {

    public final int value;

    public IntViewModelState(int value) {
        this.value = value;
    }

}

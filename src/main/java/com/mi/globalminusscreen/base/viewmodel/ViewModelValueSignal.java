/*
 * Final event type carrying a single immutable int value.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class ViewModelValueSignal extends ViewModelEvent {
    public final int value;

    public ViewModelValueSignal(int value) {
        this.value = value;
    }
}

/*
 * Event carrying one immutable int, fixed at construction.
 */
package com.mi.globalminusscreen.base.viewmodel;

/**
 * 带有值的事件对象
 */
public final class ViewModelValueEvent extends ViewModelEvent {

    public final int value;

    public ViewModelValueEvent(int value) {
        this.value = value;
    }
}

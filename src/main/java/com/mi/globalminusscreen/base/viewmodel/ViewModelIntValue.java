/*
 * Wraps one int that is fixed at construction and cannot change afterward, since the field is
 * final.
 */
package com.mi.globalminusscreen.base.viewmodel;

/**
 * 只携带简单的 int 值的状态
 */
public final class ViewModelIntValue extends ViewModelState{
    public final int value;

    public ViewModelIntValue(int value) {
        this.value = value;
    }
}

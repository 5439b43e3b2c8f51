/*
 * Provides four fixed, shared ViewModelState instances that declare no instance fields of their
 * own.
 */
package com.mi.globalminusscreen.base.viewmodel;

/**
 * Being final, this class cannot be extended with further constant states.
 */
public final class ViewModelConstState extends ViewModelState {
    /**
     * Each constant is a separate object, created once when the class is initialized.
     */
    public static final ViewModelConstState first = new ViewModelConstState();
    public static final ViewModelConstState second = new ViewModelConstState();
    public static final ViewModelConstState third = new ViewModelConstState();
    public static final ViewModelConstState fourth = new ViewModelConstState();
}

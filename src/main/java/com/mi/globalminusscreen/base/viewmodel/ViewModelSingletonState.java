/*
 * Defines four shared view-model states with no data of their own: idle, loading, content and
 * failure.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class ViewModelSingletonState extends ViewModelState {
    /**
     * Each constant is a separate instance with no fields, so only object identity tells the four
     * apart.
     */
    public static final ViewModelSingletonState idle = new ViewModelSingletonState();
    public static final ViewModelSingletonState loading = new ViewModelSingletonState();
    public static final ViewModelSingletonState content = new ViewModelSingletonState();
    public static final ViewModelSingletonState failure = new ViewModelSingletonState();
}

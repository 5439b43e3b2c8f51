/*
 * Holds four distinct shared status instances, told apart only by object identity.
 */
package com.mi.globalminusscreen.base.viewmodel;

public final class ViewModelStatus extends ViewModelBase {
    /**
     * With no fields and no equals override, each constant equals only itself.
     */
    public static final ViewModelStatus idle = new ViewModelStatus();
    public static final ViewModelStatus loading = new ViewModelStatus();
    public static final ViewModelStatus error = new ViewModelStatus();
    public static final ViewModelStatus empty = new ViewModelStatus();
}

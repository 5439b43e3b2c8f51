/*
 * Int page-state codes grouped by tens: loading 10–11, content 20, empty 30, errors 40–41,
 * initialized 60.
 */
package com.mi.globalminusscreen.picker.bean;

/**
 * 页面状态
 */
public final class PageState {
    public static final int LOADING = 10;
    public static final int LOADING_MORE = 11;
    public static final int CONTENT = 20;
    public static final int EMPTY = 30;
    public static final int ERROR = 40;
    public static final int ERROR_NO_NETWORK = 41;
    public static final int INITIALIZED = 60;
}

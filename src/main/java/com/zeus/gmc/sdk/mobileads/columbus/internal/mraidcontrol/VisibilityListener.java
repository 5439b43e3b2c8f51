package com.zeus.gmc.sdk.mobileads.columbus.internal.mraidcontrol;

/**
 * Receives window-attachment, visibility and window-focus changes of the MRAID WebView from
 * bindLifecycle.
 */
public interface VisibilityListener {
    /**
     * 当 WebView 从窗口分离
     */
    void onDetached();

    /**
     * 当 WebView 对用户可见
     */
    void onVisible();

    /**
     * 当 WebView 对用户不可见
     */
    void onInvisible();

    /**
     * 当 WebView 被附加到窗口
     */
    void onAttached();

    /**
     * 当窗口焦点发生变化
     * @param hasFocus 是否获得焦点
     */
    void onWindowFocusChanged(boolean hasFocus);
}

/*
 * Callback contract notified as the overlay window opens, finishes opening, and closes.
 */
package com.mi.globalminusscreen.core.overlay;

/**
 * 打开和关闭悬浮窗的事件监听
 */
public interface IAssistantOverlayWindow$OverlayOpenListener {
    void onOverlayOpening();

    void onOverlayOpened();

    void onOverlayClosed();
}

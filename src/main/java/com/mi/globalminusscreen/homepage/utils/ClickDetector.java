package com.mi.globalminusscreen.homepage.utils;

/**
 * Holds the callback of the touch click detector (app.dispatch5.TouchClickDetector).
 */
public final class ClickDetector {

    /**
     * Single-method callback invoked once a click has been detected.
     */
    public interface OnClickDetectListener {
        void onClickDetected();
    }
}

package com.mi.globalminusscreen.picker.base;

import android.graphics.Rect;

/**
 * Listener receiving a changed rect
 */

public interface OverlayWindowHelper {

    /**
     * Called with the new rect
     *
     * @param newRect the new rect
     */
    void onRectChanged(Rect newRect);
}

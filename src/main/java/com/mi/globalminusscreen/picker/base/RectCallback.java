/*
 * Callback interface that receives a clipping rectangle whenever it changes.
 */
package com.mi.globalminusscreen.picker.base;

import android.graphics.Rect;

public interface RectCallback {
    void onRectChanged(Rect clipRect);

}

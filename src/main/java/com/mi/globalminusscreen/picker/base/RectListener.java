/*
 * Callback interface that receives a Rect describing a changed area.
 */
package com.mi.globalminusscreen.picker.base;

import android.graphics.Rect;

public interface RectListener {
    void onRectChanged(Rect rect);
}

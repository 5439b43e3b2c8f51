/*
 * Single-method callback that receives a Rect to apply as bounds.
 */
package com.mi.globalminusscreen.picker.base;

import android.graphics.Rect;

public interface PickerRectCallback {
    void applyBounds(final Rect rect);
}

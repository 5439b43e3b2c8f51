/*
 * Listener with one callback that passes implementers an Android Rect when it changes.
 */
package com.mi.globalminusscreen.picker.base;

import android.graphics.Rect;

public interface PickerRectListener {
    void onRectChange(Rect rect);
}

/*
 * Single-method listener that hands implementers the updated bounds.
 */
package com.mi.globalminusscreen.picker.base;

import android.graphics.Rect;

/**
 * 窗口区域变化回调接口
 */
public interface PickerBoundsCallback {
    /**
     * The interface itself places no restriction on null bounds.
     */
    void onBoundsChanged(Rect bounds);
}

package com.mi.globalminusscreen.picker.base;

import android.graphics.Rect;

/**
 * Single-method callback, so it can be implemented with a lambda.
 */
public interface RectConsumer {
    /**
     * 接受 {@link Rect}  的方法。
     *
     * @param rect 接受的类型为 {@link Rect}
     */
    void accept(Rect rect);
}

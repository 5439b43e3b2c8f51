/*
 * Clips a view to a rounded rectangle that covers the view's full current width and height, with
 * corners of the given radius in pixels.
 */
package com.mi.globalminusscreen.service.operation.rcmd;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角矩形外形提供者，用于对视图进行圆角裁剪
 */
public final class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final int mode;
    public final int radius;

    public RoundRectOutlineProvider(int radius, int mode) {
        this.mode = mode;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Both mode values set a rectangle from (0,0) to the view's width and height, recomputed
        // on each getOutline call.
        if (mode == 0) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        } else {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}

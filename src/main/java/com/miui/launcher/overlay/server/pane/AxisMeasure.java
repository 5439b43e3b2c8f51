package com.miui.launcher.overlay.server.pane;

import android.graphics.PointF;
import android.view.MotionEvent;

// Mode 0 tracks offsets along Y, any other mode along X.
public final class AxisMeasure extends androidx.camera.core.c_2 {
    /**
     * Mode 0 measures the main offset along Y and the cross offset along X; any other mode swaps
     * them.
     */
    public final int adder;

    public AxisMeasure(int adder) {
        this.adder = adder;
    }

    @Override
    public final float l(MotionEvent event, int pointerIndex, PointF point) {
        if (adder == 0) {
            return Math.abs(event.getX(pointerIndex) - point.x);
        }else {
            return Math.abs(event.getY(pointerIndex) - point.y);
        }
    }

    @Override
    public final float q(MotionEvent event, int pointerIndex, PointF point) {
        if (adder == 0) {
            return (event.getY(pointerIndex) - point.y);
        }else {
            return (event.getX(pointerIndex) - point.x);
        }
    }
}

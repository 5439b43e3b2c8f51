/*
 * Measures how far a pointer has moved from a reference point, for the axis mode chosen by adder.
 * getSignedOffset reads the tracked axis. getDistance returns the absolute offset along the other
 * axis.
 */
package com.miui.launcher.overlay.server.pane;

import android.graphics.PointF;
import android.view.MotionEvent;

// Mode 0 tracks offsets along Y, any other mode along X.
public final class AxisMeasure extends SwipeDetector.AxisStrategy {
    public final int adder;

    public AxisMeasure(int adder) {
        this.adder = adder;
    }

    @Override
    public final float getDistance(MotionEvent event, int pointerIndex, PointF point) {
        if (adder == 0) {
            // For example, with adder 0, a pointer at x 130 and point.x 100 both give 30.
            return Math.abs(event.getX(pointerIndex) - point.x);
        }else {
            return Math.abs(event.getY(pointerIndex) - point.y);
        }
    }

    @Override
    public final float getSignedOffset(MotionEvent event, int pointerIndex, PointF point) {
        if (adder == 0) {
            return (event.getY(pointerIndex) - point.y);
        }else {
            return (event.getX(pointerIndex) - point.x);
        }
    }
}

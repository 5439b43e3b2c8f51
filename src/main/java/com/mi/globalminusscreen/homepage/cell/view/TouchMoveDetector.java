/*
 * Records a touch's starting raw screen coordinates and reports whether a later event has moved at
 * least 50 pixels along either axis.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.view.MotionEvent;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class TouchMoveDetector {

    public long timestamp;

    public final float startX;

    public final float startY;

    public TouchMoveDetector(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public final boolean isMovedBeyondSlop(MotionEvent motionEvent) {
        MethodRecorder.i(17582);
        // Each axis is checked on its own. A start of (100,100) and an event at (130,160) give 30
        // and 60, so the result is true.
        boolean moved = Math.abs(this.startX - motionEvent.getRawX()) >= 50.0f || Math.abs(this.startY - motionEvent.getRawY()) >= 50.0f;
        MethodRecorder.o(17582);
        return moved;
    }
}

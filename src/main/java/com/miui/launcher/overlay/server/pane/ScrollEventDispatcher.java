/*
 * Turns nested-scroll deltas into synthetic touchscreen MotionEvents fed to the inherited swipe
 * detector, so scrolling content can drag the pane as a finger would. The layout begins a gesture
 * with a down event at (0,0), onScroll keeps a running position along the gravity axis only, and
 * an up event ends the gesture at that position.
 */
package com.miui.launcher.overlay.server.pane;

import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;

public final class ScrollEventDispatcher extends PaneTouchHandler {
    public long downTime;
    public int accumulatedX;
    public int accumulatedY;
    public boolean scrolling;

    // Methods

    final public void onScroll(final int x, final int y) {
        // Deltas are subtracted, so two scrolls of +10 move the synthetic pointer to -20, while
        // the cross axis stays 0.
        if (scrolling) {
            if (Gravity.isHorizontal(host.gravity)) {
                accumulatedX -= x;
                accumulatedY = 0;
            } else {
                accumulatedX = 0;
                accumulatedY -= y;
            }
            sendMotionEvent(MotionEvent.ACTION_MOVE, System.currentTimeMillis(), accumulatedX, accumulatedY);
        }
    }

    /**
     * A helper method to send an event to the detector
     */
    final public void sendMotionEvent(final int action, final long up, final int x, final int y) {
        // All events share the downTime set at gesture start; each event is recycled once the
        // detector returns, so the detector must not keep it.
        MotionEvent event = MotionEvent.obtain(downTime, up, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        swipeDetector.handleTouchEvent(event);

        event.recycle();
    }

    // Constructor

    public ScrollEventDispatcher(SlidingWindow overlayWindow) {
        super(overlayWindow);
    }
}

/*
 * Reports a click to its listener when a touch is released within 350 ms of the press without
 * moving a full touch slop on either axis. Down records the time and position, a far move clears
 * them, and up or any other action clears them after the check.
 */
package app.dispatch5;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mi.globalminusscreen.homepage.utils.ClickDetector;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class TouchClickDetector {
    public long downTime;
    public float downX;
    public float downY;

    public final int touchSlop;
    /**
     * Must implement ClickDetector.OnClickDetectListener, because up casts it to that type; while
     * it is null, no click is reported.
     */
    public ViewGroup listener;

    public TouchClickDetector(Context context) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void handleTouch(MotionEvent event) {
        MethodRecorder.i(17470);
        // Uses the raw action without masking, so pointer-indexed multi-touch actions fall to the
        // default branch and only reset.
        switch (event.getAction()) {
            case 0:
                this.downTime = System.currentTimeMillis();
                this.downX = event.getX();
                this.downY = event.getY();
                MethodRecorder.o(17470);
                return;
            case 1:
                // downTime 0 means no press is pending or a move already cancelled it, so the up
                // is ignored.
                if (this.downTime == 0L || this.listener == null) {
                    MethodRecorder.o(17470);
                    return;
                }
                // A release within 350 ms of the press counts as a click
                if (System.currentTimeMillis() - this.downTime < 350) {
                    ((ClickDetector.OnClickDetectListener) this.listener).onClickDetected();
                }
                break;
            case 2:
                // Moving a full slop on either axis cancels the possible click; with a slop of 24,
                // dx of exactly 24 is enough.
                if (Math.abs(event.getX() - this.downX) >= this.touchSlop || Math.abs(event.getY() - this.downY) >= this.touchSlop) {
                    MethodRecorder.i(17471);
                    this.downTime = 0L;
                    this.downX = 0.0f;
                    this.downY = 0.0f;
                    MethodRecorder.o(17471);
                    MethodRecorder.o(17470);
                    return;
                }
                MethodRecorder.o(17470);
                return;
            default:
                break;
        }
        // After up and after any other action, including cancel, the state is cleared so the next
        // gesture starts fresh.
        MethodRecorder.i(17471);
        this.downTime = 0L;
        this.downX = 0.0f;
        this.downY = 0.0f;
        MethodRecorder.o(17471);
        MethodRecorder.o(17470);
    }
}

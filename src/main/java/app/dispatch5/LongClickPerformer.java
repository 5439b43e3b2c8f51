/*
 * Detects a long press on a view group by posting delayed main-thread callbacks on the down event.
 * It works with LongClickTransitionListener, which performs the long click once the press is still
 * active and the touch-up animation has completed. Each new press, release, cancel, or move beyond
 * the touch slop calls reset, which restores the view's scale, clears the press flags and cancels
 * the queued long-click run. After a long click, the next event is consumed.
 */
package app.dispatch5;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.mi.globalminusscreen.service.cricket.DispatchRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.DeviceUtils2;
import app.util4.Logger2;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public final class LongClickPerformer {
    public final Handler handler;
    public boolean longClickPerformed = false;
    public LongClickTransitionListener longClickListener;
    public boolean pressed = false;
    /**
     * Static, so all instances share the value set by the most recent constructor; it is 15 only
     * until the first instance is built.
     */
    public static int _touchSlop = 15;

    public final TouchStyleHolder touchStyleHolder;

    public final ViewGroup view;

    public float downX;
    public float downY;
    public LongClickPerformer(ViewGroup viewGroup) {
        this.view = viewGroup;
        this.handler = new Handler(Looper.getMainLooper());
        _touchSlop = ViewConfiguration.get(viewGroup.getContext()).getScaledTouchSlop();
        this.touchStyleHolder = new TouchStyleHolder(viewGroup);
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        MethodRecorder.i(17486);
        if (motionEvent == null) {
            MethodRecorder.o(17486);
            return false;
        }
        // Masking with 255 drops the pointer index, leaving 0 for down, 1 for up, 2 for move and 3
        // for cancel.
        int action = motionEvent.getAction() & 255;
        // After a long click, swallow the rest of the gesture
        if (this.longClickPerformed) {
            this.longClickPerformed = false;
            // The flag clears on this event, so only one following event is consumed; a down event
            // is still processed normally.
            if (action != 0) {
                MethodRecorder.o(17486);
                return true;
            }
        }
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action == 3) {
                        reset();
                    }
                } else if (!(Math.abs(this.downX - motionEvent.getX()) < ((float) _touchSlop) && Math.abs(this.downY - motionEvent.getY()) < ((float) _touchSlop))) {
                    if (this.pressed) {
                        reset();
                    }
                    reset();
                }
            } else {
                reset();
            }
        } else {
            // Down records the start point and resets before arming, so a stale press or queued
            // run from an earlier gesture cannot carry over.
            this.downX = motionEvent.getX();
            this.downY = motionEvent.getY();
            MethodRecorder.i(17487);
            reset();
            if (this.longClickListener == null) {
                this.longClickListener = new LongClickTransitionListener(this);
            }
            this.pressed = true;
            Handler handler = this.handler;
            LongClickTransitionListener longClickTransitionListener = this.longClickListener;

            // A runnable fires at 250 ms, ahead of the listener's check at 350 ms.
            handler.postDelayed(new DispatchRunnable(this, 29), 250L);

            // Posted with this as its token, so reset can remove it through
            // removeCallbacksAndMessages(this).
            handler.postDelayed(longClickTransitionListener, this, 350L);
            MethodRecorder.o(17487);
        }
        MethodRecorder.o(17486);
        // Returns false for every event except the consumed one, so the view's own handling still
        // sees them.
        return false;
    }

    /**
     * Called for every new down, up, cancel and large move, and it may be called when nothing is
     * pending.
     */
    public final void reset() {
        MethodRecorder.i(17488);
        Logger2.debug("LongClickPerformer", "reset");
        // On non-native UI, stops any running Folme animation on the view and animates its scale
        // back to 1 on both axes.
        if (!DeviceUtils2.isNativeAndroidUi()) {
            TouchStyleHolder touchStyleHolder = this.touchStyleHolder;
            touchStyleHolder.getClass();
            MethodRecorder.i(17477);
            ViewGroup viewGroup = touchStyleHolder.view;
            Folme.clean(viewGroup);
            Folme.useAt(viewGroup).state().setup("reset").add(ViewProperty.SCALE_X, 1.0f).add(ViewProperty.SCALE_Y, 1.0f).to("reset", new AnimConfig[0]);
            MethodRecorder.o(17477);
        }
        this.longClickPerformed = false;
        this.pressed = false;
        // Nothing is posted with this token before the listener exists, so the removal and the
        // upReceived clear only apply once it has been created.
        if (this.longClickListener != null) {
            this.handler.removeCallbacksAndMessages(this);
            LongClickTransitionListener longClickTransitionListener = this.longClickListener;
            longClickTransitionListener.getClass();
            MethodRecorder.i(17489);
            longClickTransitionListener.upReceived = false;
            MethodRecorder.o(17489);
        }
        MethodRecorder.o(17488);
    }
}

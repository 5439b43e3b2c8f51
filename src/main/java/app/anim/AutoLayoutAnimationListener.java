package app.anim;

import android.view.View;

import app.boom.DefaultHapticFeedback;
import app.boom.HapticFeedback;
import app.boom.LinearMotorHapticFeedback;

import app.util4.Logger2;

import com.mi.globalminusscreen.compat.UtilCompat;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.animation.listener.TransitionListener;

/**
 * Mode 0 cleans up an auto-layout move of a widget card. Mode 1 plays a haptic tick when a
 * transition begins.
 */
public final class AutoLayoutAnimationListener extends TransitionListener {
    public final View view;
    public final int mode;

    /**
     * The card is stored as a View, so it must also be one or this cast throws.
     */
    public AutoLayoutAnimationListener(AnimatedWidgetCard widget) {
        this.mode = 0;
        this.view = (View) widget;
    }

    public AutoLayoutAnimationListener(View view) {
        this.mode = 1;
        this.view = view;
    }

    @Override // miuix.animation.listener.TransitionListener
    public void onBegin(Object toTag) {
        switch (this.mode) {
            case 0:
                super.onBegin(toTag);
                return;
            default:
                MethodRecorder.i(17897);
                super.onBegin(toTag);
                HapticFeedback feedback;
                // lazily pick the shared haptic implementation for this device
                synchronized (HapticFeedback.lock) {
                    // The check and the creation run under the lock, so concurrent begins create
                    // only one instance.
                    if (HapticFeedback.instance == null) {
                        if (UtilCompat.isSupportLinearMotorVibrate()) {
                            HapticFeedback.instance = new LinearMotorHapticFeedback();
                        } else {
                            HapticFeedback.instance = new DefaultHapticFeedback();
                        }
                    }
                    feedback = HapticFeedback.instance;
                }
                // Called after the lock is released, so a vibration call does not hold up other
                // listeners.
                feedback.perform();
                MethodRecorder.o(17897);
                return;
        }
    }

    @Override // miuix.animation.listener.TransitionListener
    public void onCancel(Object toTag) {
        switch (this.mode) {
            case 0:
                MethodRecorder.i(17920);
                super.onCancel(toTag);
                // A cancelled move drops its remaining offset, so the card snaps to its laid-out
                // position instead of staying displaced.
                Logger2.info("AutoLayoutAnimation", toTag + " onCancel");
                ((AnimatedWidgetCard) this.view).setTranslationY(0.0f);
                ((AnimatedWidgetCard) this.view).setTranslationX(0.0f);
                MethodRecorder.o(17920);
                return;
            default:
                super.onCancel(toTag);
                return;
        }
    }
}

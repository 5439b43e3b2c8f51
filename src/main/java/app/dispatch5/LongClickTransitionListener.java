/*
 * Completes a long press for LongClickPerformer. It is both the runnable the performer posts 350
 * ms after a press and the Folme transition listener that receives completions of the view's touch
 * animations. upReceived records that the touch-up animation has completed. A long click fires
 * from onComplete or run only while the press is still active and that animation has completed,
 * and performLongClick2 then marks the gesture as handled so it fires once per press.
 */
package app.dispatch5;

import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.card.WidgetCard;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import miuix.animation.Folme;
import miuix.animation.ITouchStyle;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;

public final class LongClickTransitionListener extends TransitionListener implements Runnable {
    public final LongClickPerformer performer;
    /**
     * Set when the touch-up animation completes; the performer's reset clears it.
     */
    public boolean upReceived;

    public LongClickTransitionListener(LongClickPerformer longClickPerformer) {
        super();
        this.performer = longClickPerformer;
    }

    /**
     * WidgetCard views get performLongClick(true) and other views the standard performLongClick.
     * Any exception is ignored and the flags below are still set, so a failed click still ends the
     * press.
     */
    public final void performLongClick2() {
        LongClickPerformer longClickPerformer = this.performer;
        MethodRecorder.i(17492);
        try {
            View view = longClickPerformer.view;
            if (view instanceof WidgetCard) {
                ((WidgetCard) view).performLongClick(true);
            } else {
                view.performLongClick();
            }
        } catch (Exception unused) {
        }
        // longClickPerformed makes onTouchEvent consume the next event, and clearing pressed stops
        // run and onComplete from firing again.
        longClickPerformer.longClickPerformed = true;
        longClickPerformer.pressed = false;
        MethodRecorder.o(17492);
    }

    @Override
    public final void onComplete(Object obj) {
        MethodRecorder.i(17491);
        // When the down animation finishes on non-native UI, the touch-up animation starts with
        // the performer's listener attached, so its completion comes back here as UP.
        if (ITouchStyle.TouchType.DOWN == obj && !DeviceUtils2.isNativeAndroidUi()) {
            TouchStyleHolder touchStyleHolder = this.performer.touchStyleHolder;
            LongClickTransitionListener longClickListener = this.performer.longClickListener;
            touchStyleHolder.getClass();
            MethodRecorder.i(17476);
            Folme.useAt(touchStyleHolder.view).touch().touchUp(new AnimConfig().addListeners(longClickListener));
            MethodRecorder.o(17476);
        } else if (ITouchStyle.TouchType.UP == obj) {
            this.upReceived = true;
        }
        // Checked on every completion, not only UP, so any later completion also fires the click
        // if the up animation already finished and the press is still active.
        if (this.upReceived && this.performer.pressed && !this.performer.longClickPerformed) {
            Logger2.debug("LongClickPerformer", "onComplete performLongClick");
            performLongClick2();
        }
        MethodRecorder.o(17491);
    }

    @Override
    public final void run() {
        MethodRecorder.i(17490);
        // Fires only if the press is still active and the up animation has already completed;
        // reset cancels this run on release, cancel, or movement.
        if (this.performer.pressed && this.upReceived) {
            Logger2.debug("LongClickPerformer", "run performLongClick");
            performLongClick2();
        }
        MethodRecorder.o(17490);
    }
}

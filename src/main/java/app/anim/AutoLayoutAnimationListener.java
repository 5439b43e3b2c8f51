/*
 * Listens to the Folme move started by AutoLayoutAnimationHelper; if the move is cancelled, it
 * logs the tag and zeroes the card's translation so the card rests at its laid-out position.
 */
package app.anim;

import android.view.View;

import app.util4.Logger2;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.animation.listener.TransitionListener;

/**
 * Mode 0 cleans up an auto-layout move of a widget card.
 */
public final class AutoLayoutAnimationListener extends TransitionListener {
    /**
     * The card held as a View; onCancel casts it back to AnimatedWidgetCard to reset translation.
     */
    public final View view;
    public final int mode;

    /**
     * This is the only constructor, so mode is always 0.
     */
    public AutoLayoutAnimationListener(AnimatedWidgetCard widget) {
        this.mode = 0;
        this.view = (View) widget;
    }

    @Override // miuix.animation.listener.TransitionListener
    public void onBegin(Object toTag) {
        switch (this.mode) {
            case 0:
                super.onBegin(toTag);
                return;
        }
    }

    @Override // miuix.animation.listener.TransitionListener
    public void onCancel(Object toTag) {
        // Without this reset, a cancelled move would keep the offset added by setFrameAnimated and
        // draw the card away from its frame.
        switch (this.mode) {
            case 0:
                MethodRecorder.i(17920);
                super.onCancel(toTag);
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

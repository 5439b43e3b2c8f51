/*
 * Transition listener that keeps a widget card from taking touches while an animation runs. When
 * the animation completes or is cancelled, it removes the placeholder view from the card and
 * restores touch. Its fields are assigned from outside before use, and run can also be called
 * directly; the work happens at most once.
 */
package app.dispatch5;

import android.view.View;

import com.mi.globalminusscreen.core.view.BaseWidgetCardView;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Collection;

import app.widget.RecorderUtils;
import app.util4.Logger2;

import miuix.animation.listener.TransitionListener;

public final class ReplaceAnimator extends TransitionListener implements Runnable {
    public BaseWidgetCardView card;
    /**
     * Guards run so the placeholder is removed only once, even if cancel, complete and a direct
     * run all occur.
     */
    public boolean finished;
    public View overlayView;
    public View placeholderView;


    @Override
    public final void onBegin(Object obj, Collection collection) {
        MethodRecorder.i(17482);
        this.card.setTouchable(false);
        MethodRecorder.o(17482);
    }

    @Override
    public final void onCancel(Object obj) {
        Logger2.info("ReplaceAnimator", RecorderUtils.newRecordedBuilder(17484, "onCancel ").append(this.card.getWidgetId()).toString());
        run();
        MethodRecorder.o(17484);
    }

    @Override
    public final void onComplete(Object obj) {
        Logger2.info("ReplaceAnimator", RecorderUtils.newRecordedBuilder(17483, "onComplete ").append(this.card.getWidgetId()).toString());
        run();
        MethodRecorder.o(17483);
    }

    @Override
    public final void run() {
        BaseWidgetCardView baseWidgetCardView;
        MethodRecorder.i(17485);
        // Does nothing while card or placeholderView is null, and leaves finished false so a later
        // call can still do the work.
        if (!this.finished && (baseWidgetCardView = this.card) != null && this.placeholderView != null) {
            this.finished = true;
            baseWidgetCardView.removeView(this.placeholderView);
            baseWidgetCardView.setTouchable(true);
        }
        MethodRecorder.o(17485);
    }
}

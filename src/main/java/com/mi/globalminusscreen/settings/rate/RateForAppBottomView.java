/*
 * Bottom-sheet form of the rate popup: it supplies its own layout and dismisses by sliding the
 * bottom panel down by its own height while fading the mask out, both over 300 ms, then running
 * the callback.
 */
package com.mi.globalminusscreen.settings.rate;

import app.callbacks.TaskRunnable;

import app.ratecard.RunnableAnimationListener;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.mi.globalminusscreen.R;

import com.miui.ixnefen.block.core.MethodRecorder;

public class RateForAppBottomView extends RateForAppBaseView {
    public RateForAppBottomView(ViewGroup group, Context context, int sourceId) {
        super(group, context, sourceId);
    }

    @Override
    public final int getLayoutId() {
        MethodRecorder.i(10890);
        MethodRecorder.o(10890);
        return R.layout.rate_for_app_bottom_view;
    }

    @Override
    public final void animateDismiss(TaskRunnable onDismissed) {
        MethodRecorder.i(10889);
        // Type 1 is Animation.RELATIVE_TO_SELF, so the Y motion goes from 0 to 1 times the panel's
        // own height while X stays at 0; the panel ends one full height lower.
        Animation slideOut = new TranslateAnimation(1, 0f, 1, 0f, 1, 0f, 1, 1f);
        slideOut.setDuration(300L);
        slideOut.setFillEnabled(true);
        slideOut.setFillEnabled(true);
        // Only the slide carries the listener, so onDismissed runs once when the slide ends; the
        // fade has the same duration and ends with it.
        slideOut.setAnimationListener(new RunnableAnimationListener(onDismissed, 0));
        this.bottomPanel.startAnimation(slideOut);
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300L);
        fadeOut.setFillEnabled(true);
        fadeOut.setFillEnabled(true);
        this.maskView.startAnimation(fadeOut);
        MethodRecorder.o(10889);
    }
}

/*
 * Centred form of the rate popup: it supplies its own layout and dismisses by fading the bottom
 * panel from opaque to transparent over 300 ms, then running the callback through an animation
 * listener.
 */
package com.mi.globalminusscreen.settings.rate;

import app.callbacks.TaskRunnable;

import app.ratecard.RunnableAnimationListener;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import com.mi.globalminusscreen.R;

import com.miui.ixnefen.block.core.MethodRecorder;

public class RateForAppCenterView extends RateForAppBaseView {
    public RateForAppCenterView(ViewGroup group, Context context, int sourceId) {
        super(group, context, sourceId);
    }

    @Override
    public final int getLayoutId() {
        MethodRecorder.i(10883);
        MethodRecorder.o(10883);
        return R.layout.rate_for_app_center_view;
    }

    @Override
    public final void animateDismiss(TaskRunnable onDismissed) {
        MethodRecorder.i(10882);
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300L);
        fadeOut.setFillEnabled(true);
        fadeOut.setFillEnabled(true);
        // Listener kind 1 is used here, where the bottom variant uses kind 0.
        fadeOut.setAnimationListener(new RunnableAnimationListener(onDismissed, 1));
        // Only bottomPanel is animated here; unlike the bottom variant, the mask gets no
        // animation.
        this.bottomPanel.startAnimation(fadeOut);
        MethodRecorder.o(10882);
    }
}

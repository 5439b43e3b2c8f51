/*
 * Works out, on each global layout pass, whether the soft keyboard is open, but only while the
 * view-model status is 1. It stores the result in the activity's keyboardShown flag. On each
 * change from shown to hidden it sends a keyboard_fold event tagged with fromSource.
 */
package com.mi.ai.search.business.answers;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.tracking2.AiSearchTracker;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final AlteFenActivity activity;

    public KeyboardVisibilityListener(AlteFenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        final int type = AlteFenActivity.CLASS_INIT;
        Integer statusData = this.activity.getViewModel().statusData.getValue();
        if (statusData == null
                || statusData != 1) {
            return;
        }
        Rect rect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        View rootView = this.activity.getWindow().getDecorView().getRootView();
        int screenHeight = rootView.getHeight();
        int keypadHeight = screenHeight - rect.bottom;
        // The keyboard counts as visible when the space below the visible frame exceeds a quarter
        // of the root height. With height 2400, a bottom of 1500 gives 900 > 600, which is
        // visible; a bottom of 2300 gives 100, which is hidden.
        boolean visible = (float) keypadHeight > (float) screenHeight / 4.0F;
        if (this.activity.keyboardShown != visible) {
            this.activity.keyboardShown = visible;
            if (!visible) {
                AlteFenActivity holder = this.activity;
                AiSearchTracker.trackSingle("keyboard_fold", "from", String.valueOf(holder.fromSource));
            }
        }
    }
}

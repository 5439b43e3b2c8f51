/*
 * Checks on each layout pass whether the soft keyboard is shown, but only while the activity's
 * view model state is 1. The result is stored in the activity's isActive flag. Each change from
 * shown to hidden tracks a keyboard_fold event tagged with the activity's mode.
 */
package com.mi.ai.search.business.answers;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import app.tracking2.AiSearchTracker;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlteFenActivity activity;

    public KeyboardLayoutListener(AlteFenActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        int i = AlteFenActivity.DEFAULT_STATE;
        Integer state = this.activity.getViewModel().stateLiveData.getValue();
        // A null state also skips the check.
        if (state == null || state.intValue() != 1) {
            return;
        }
        Rect rect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = this.activity.getWindow().getDecorView().getRootView().getHeight();
        // The keyboard counts as shown when more than a quarter of the root height lies below the
        // visible frame. For example, a root height of 2400 with bottom 1500 hides 900, which is
        // above 600, so it counts as shown.
        boolean z = height - rect.bottom > height / 4.0f;
        // Layout passes can repeat with no change, so only a change of state updates the flag or
        // tracks an event.
        if (this.activity.isActive != z) {
            if (!z) {
                AlteFenActivity alteFenActivity2 = this.activity;
                AiSearchTracker.trackSingle("keyboard_fold", "from", String.valueOf(alteFenActivity2.mode));
            }
            this.activity.isActive = z;
        }
    }
}

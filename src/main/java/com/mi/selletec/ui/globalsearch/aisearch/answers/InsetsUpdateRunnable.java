/*
 * Runnable bound to a BottomViewInsetsHelper, where type chooses the job. Type 0 installs the
 * helper's insets callback on its root view. Any other type reads the root view's current window
 * insets and places the bottom view just above the keyboard. That path saves the latest non-zero
 * keyboard height in the helper and in preferences, and hides the bottom view when no keyboard is
 * shown. While the view stays visible, it reports keyboard events to the search container layout.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers;

import android.view.View;

import androidx.core.view.a2_2;
import androidx.core.view.x1_2;

import com.mi.selletec.ui.globalsearch.GlobalSearchContainerLayout;

import finder.config.SearchConfig;
import push.local.PushHolder;

import java.util.WeakHashMap;

public final class InsetsUpdateRunnable implements Runnable {
    public final int type;
    public final BottomViewInsetsHelper holder;

    public InsetsUpdateRunnable(BottomViewInsetsHelper bottomViewInsetsHelper, int i) {
        this.type = i;
        this.holder = bottomViewInsetsHelper;
    }

    @Override
    public final void run() {
        int i = this.type;
        BottomViewInsetsHelper helper = this.holder;
        switch (i) {
            case 0:
                View view = helper.rootView;
                WeakHashMap weakHashMap = androidx.core.view.y0_2.a;
                androidx.core.view.n0.u(view, helper.insetsCallback);
                return;
            default:
                View rootView = helper.rootView;
                WeakHashMap rootWeakHashMap = androidx.core.view.y0_2.a;
                a2_2 rootWindowInsets = androidx.core.view.o0_2.a(rootView);
                View bottomView = helper.bottomView;
                // When no insets come back, the bottom view's position and visibility are left as
                // they were, and only the tracking check below runs.
                if (rootWindowInsets != null) {
                    x1_2 insetsImpl = rootWindowInsets.a;
                    // Inset type 8 is the IME, type 2 the navigation bars.
                    boolean imeVisible = insetsImpl.n(8);
                    int imeHeight = insetsImpl.f(8).d;
                    int navigationHeight = insetsImpl.f(2).d;
                    // When navigation bars are shown with a non-zero height, that height is taken
                    // off the keyboard height, never going below zero: 900 and 120 give 780, while
                    // 100 and 120 give 0.
                    if (insetsImpl.n(2) && insetsImpl.f(2).d > 0) {
                        imeHeight = Math.max(imeHeight - navigationHeight, 0);
                    }
                    int height;
                    // A zero height keeps the stored value, so maxKeyboardHeight changes only when
                    // a keyboard height is measured: 780 replaces the old value, while 0 leaves
                    // the earlier 780 in place.
                    if (imeHeight > 0) {
                        height = imeHeight;
                    } else {
                        height = helper.maxKeyboardHeight;
                    }
                    helper.maxKeyboardHeight = height;
                    // Saved under "max_imei_height" so the height outlives this helper.
                    SearchConfig.getPrefs().putInt("max_imei_height", height);
                    bottomView.setVisibility(0);
                    bottomView.setAlpha(1.0f);
                    // With the keyboard shown, the view moves up by the keyboard height only while
                    // its current offset is smaller in size than maxKeyboardHeight; without a
                    // keyboard it is set to GONE (8).
                    if (imeVisible && bottomView.getVisibility() == 0) {
                        if (Math.abs(bottomView.getTranslationY()) < helper.maxKeyboardHeight) {
                            bottomView.setTranslationY(-(float) imeHeight);
                        }
                    } else {
                        bottomView.setVisibility(8);
                    }
                }
                // Keyboard events "1" and "3" are reported only when the view ends up visible; the
                // callback's value must be a GlobalSearchContainerLayout.
                if (bottomView.getVisibility() == 0) {
                    PushHolder callback = helper.callback;
                    GlobalSearchContainerLayout layout = (GlobalSearchContainerLayout) callback.value;
                    int layoutState = GlobalSearchContainerLayout.DEFAULT_VALUE;
                    layout.trackKeyboardEvent("1", true);
                    layout.trackKeyboardEvent("3", true);
                    return;
                }
                return;
        }
    }
}

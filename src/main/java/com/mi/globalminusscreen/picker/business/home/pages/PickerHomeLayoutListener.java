package com.mi.globalminusscreen.picker.business.home.pages;

import android.view.ViewTreeObserver;

import com.miui.ixnefen.block.core.MethodRecorder;

import search.WidgetSearchTarget;

/**
 * One-shot layout listener that checks the visible items once the list is laid out
 * and applies a pending search target if one is waiting.
 */
public final class PickerHomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final PickerHomeFragment fragment;

    public final boolean animate;

    public final boolean skipAnimation;

    public PickerHomeLayoutListener(PickerHomeFragment fragment, boolean animate, boolean skipAnimation) {
        this.fragment = fragment;
        this.animate = animate;
        this.skipAnimation = skipAnimation;
    }

    @Override
    public final void onGlobalLayout() {
        MethodRecorder.i(16661);
        PickerHomeFragment fragment2 = fragment;
        // Removed before doing any work, so the check runs only once, not on every later
        // layout pass.
        fragment2.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment2.scrollListener.checkVisibleItems(fragment2.recyclerView);
        MethodRecorder.i(16704);
        // The pending target is applied only when animating without a skip. Otherwise
        // pendingSearch stays set and viewReady is left unchanged.
        if (animate && !skipAnimation) {
            fragment2.viewReady = true;
            WidgetSearchTarget pair = fragment2.pendingSearch;
            if (pair != null) {
                fragment2.handlePendingNavigation(pair);
                // Cleared after use so the same target is never applied twice.
                fragment2.pendingSearch = null;
            }
        }
        MethodRecorder.o(16704);
        MethodRecorder.o(16661);
    }
}

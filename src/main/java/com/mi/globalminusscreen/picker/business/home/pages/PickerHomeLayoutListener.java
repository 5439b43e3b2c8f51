package com.mi.globalminusscreen.picker.business.home.pages;

import android.view.ViewTreeObserver;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.text.TextPair;

/**
 * One-shot layout listener that attaches the scroll helper once the list is laid out
 * and applies a pending pair if one is waiting.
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
        // Removed before doing any work, so the helper is attached only once, not on every later
        // layout pass.
        fragment2.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment2.scrollHelper.attach(fragment2.recyclerView);
        MethodRecorder.i(16704);
        // The pending pair is applied only when animating without a skip. Otherwise
        // pendingTextPair stays set and animationReady is left unchanged.
        if (animate && !skipAnimation) {
            fragment2.animationReady = true;
            TextPair pair = fragment2.pendingTextPair;
            if (pair != null) {
                fragment2.applyPair(pair);
                // Cleared after use so the same pair is never applied twice.
                fragment2.pendingTextPair = null;
            }
        }
        MethodRecorder.o(16704);
        MethodRecorder.o(16661);
    }
}

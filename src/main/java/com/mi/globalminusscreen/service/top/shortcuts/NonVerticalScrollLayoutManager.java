package com.mi.globalminusscreen.service.top.shortcuts;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Vertical scrolling is always refused, so the list never scrolls vertically.
 */
public final class NonVerticalScrollLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean canScrollVertically() {
        MethodRecorder.i(14381);
        MethodRecorder.o(14381);
        return false;
    }
}

/*
 * A LinearLayoutManager whose canScrollVertically always returns false, so a RecyclerView using it
 * lays items out in a line but never scrolls vertically by itself.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class NonVerticalScrollLayoutManager extends LinearLayoutManager {
    public NonVerticalScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final boolean canScrollVertically() {
        MethodRecorder.i(14381);
        MethodRecorder.o(14381);
        return false;
    }
}

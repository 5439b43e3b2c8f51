/*
 * Variant of LinearLayoutForListView whose adapter-built children are laid out left to right.
 */
package com.mi.globalminusscreen.utiltools.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.ixnefen.block.core.MethodRecorder;

public class HorizontalLinearLayoutForListView extends LinearLayoutForListView {
    public HorizontalLinearLayoutForListView(Context context) {
        super(context);
    }

    public HorizontalLinearLayoutForListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void applyOrientation() {
        MethodRecorder.i(10015);
        setOrientation(0);
        MethodRecorder.o(10015);
    }
}

/*
 * Shows an Adapter's item views as direct children of a LinearLayout rather than in a scrolling
 * list. setAdapter unregisters the old observer, stores the new adapter, rebuilds children through
 * refreshViews and then registers an observer on the new adapter. refreshViews hands each existing
 * child back to the adapter for reuse and trims any extra children. Subclasses choose the
 * direction by overriding applyOrientation, which the constructor calls.
 */
package com.mi.globalminusscreen.utiltools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LayoutDataSetObserver;

import com.miui.ixnefen.block.core.MethodRecorder;

public class LinearLayoutForListView extends LinearLayout {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Current adapter; while it is null, refreshViews removes every child.
     */
    public Adapter adapter;
    public LayoutDataSetObserver observer;

    public LinearLayoutForListView(Context context) {
        this(context, null);
    }

    public LinearLayoutForListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LinearLayoutForListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyOrientation();
    }

    public final void refreshViews() {
        MethodRecorder.i(10070);
        if (this.adapter == null) {
            removeAllViews();
            MethodRecorder.o(10070);
            return;
        }
        // The child already at position i is passed to the adapter as the view to reuse; a
        // returned view is appended only where no child exists yet at that index.
        for (int i2 = 0; i2 < this.adapter.getCount(); i2++) {
            View childAt = getChildAt(i2);
            View view = this.adapter.getView(i2, childAt, this);
            if (childAt == null) {
                addView(view, view.getLayoutParams());
            }
        }
        // remove surplus children from the end so no index is skipped
        for (int count = getChildCount() - 1; count >= this.adapter.getCount(); count--) {
            removeView(getChildAt(count));
        }
        MethodRecorder.o(10070);
    }

    public void applyOrientation() {
        MethodRecorder.i(10068);
        setOrientation(1);
        MethodRecorder.o(10068);
    }

    public Adapter getAdapter() {
        MethodRecorder.i(10071);
        Adapter adapter2 = this.adapter;
        MethodRecorder.o(10071);
        return adapter2;
    }

    public void setAdapter(Adapter adapter2) {
        MethodRecorder.i(10069);
        Adapter adapter3 = this.adapter;
        // The old adapter's observer is unregistered before the swap, so that adapter stops
        // sending change callbacks to this layout.
        if (!(adapter3 == null || this.observer == null)) {
            adapter3.unregisterDataSetObserver(this.observer);
        }
        this.adapter = adapter2;
        refreshViews();
        if (this.adapter != null) {
            this.observer = new LayoutDataSetObserver(this, 7);
            this.adapter.registerDataSetObserver(this.observer);
        }
        MethodRecorder.o(10069);
    }
}

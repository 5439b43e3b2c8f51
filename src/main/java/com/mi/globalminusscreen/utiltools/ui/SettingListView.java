/*
 * RecyclerView for setting lists with three changes. After setScrollingEnabled(false),
 * dispatchTouchEvent swallows move events. onMeasure replaces the height limit with a very large
 * AT_MOST bound. onTouchEvent logs and absorbs IllegalStateException and NullPointerException
 * thrown by the superclass.
 */
package com.mi.globalminusscreen.utiltools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.ixnefen.block.core.MethodRecorder;

import logging.WidgetLog;

public class SettingListView extends RecyclerView {
    /**
     * Read on each dispatched touch event; while it is true, every event goes through unchanged.
     */
    public boolean scrollingEnabled = true;

    public SettingListView(Context context) {
        super(context);
    }

    public SettingListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SettingListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        MethodRecorder.i(10095);
        MethodRecorder.i(10093);
        boolean scrollingEnabled = this.scrollingEnabled;
        MethodRecorder.o(10093);
        // With scrolling off, ACTION_MOVE (2) is reported handled without being dispatched, so
        // drags never scroll; ACTION_DOWN (0), UP and other actions still reach the list, so taps
        // keep working.
        if (!scrollingEnabled && (motionEvent.getActionMasked() & 255) != 0) {
            if ((motionEvent.getActionMasked() & 255) == 2) {
                MethodRecorder.o(10095);
                return true;
            }
        }
        boolean dispatchTouchEvent = super.dispatchTouchEvent(motionEvent);
        MethodRecorder.o(10095);
        return dispatchTouchEvent;
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public final void onMeasure(int i, int i2) {
        MethodRecorder.i(10091);
        // Integer.MIN_VALUE is the AT_MOST mode; with size 536870911 the list can measure as tall
        // as its content needs instead of being capped by the parent's height.
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(536870911, Integer.MIN_VALUE));
        MethodRecorder.o(10091);
    }

    @Override // androidx.recyclerview.widget.RecyclerView
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        MethodRecorder.i(10094);
        try {
            boolean onTouchEvent = super.onTouchEvent(motionEvent);
            MethodRecorder.o(10094);
            return onTouchEvent;
        } catch (IllegalStateException | NullPointerException e) {
            WidgetLog.errorWithThrowable("SettingListView", "SettingListView onTouchEvent Exception", e);
            MethodRecorder.o(10094);
            // Returning true marks the failed event as consumed, so the exception does not reach
            // the caller.
            return true;
        }
    }

    public void setScrollingEnabled(boolean z) {
        MethodRecorder.i(10092);
        this.scrollingEnabled = z;
        MethodRecorder.o(10092);
    }
}

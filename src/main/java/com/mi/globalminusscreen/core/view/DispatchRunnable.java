/*
 * Lets one Runnable class carry three different view callbacks: the constructor stores a selector,
 * a target and an argument, and run() casts the target and argument to the types that the
 * selector's case expects before forwarding them.
 */
package com.mi.globalminusscreen.core.view;

import android.widget.StackView;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

/**
 * Runs one of several posted view callbacks, selected by {@code classId}.
 */
public final class DispatchRunnable implements Runnable {
    public final int classId;
    public final Object target;
    public final Object argument;

    @Override // java.lang.Runnable
    public final void run() {
        // Any classId other than 0 or 1 takes the default branch, so each id must be paired with
        // matching target and argument types, or the casts throw ClassCastException.
        switch (this.classId) {
            case 0:
                ((WidgetCardView$2) this.target).checkCurrentViewChanged((StackView) this.argument);
                return;
            case 1:
                AssistContentView.handleItemInfo((AssistContentView) this.target, (ItemInfo) this.argument);
                return;
            default:
                BaseWidgetCardView.runVisibleUpdate((BaseWidgetCardView) this.target, (AppWidgetItemInfo) this.argument);
                return;
        }
    }

    /**
     * Stores the fields only; no checks run until run() performs the casts.
     */
    public DispatchRunnable(int classId, Object target, Object argument) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }
}

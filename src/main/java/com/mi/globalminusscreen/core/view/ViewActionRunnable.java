/*
 * Defers one of three view actions, picked by kind: kind 0 passes a StackView to
 * checkCurrentViewChanged, kind 1 deletes a stack item's data, and every other kind runs a visible
 * update.
 */
package com.mi.globalminusscreen.core.view;

import android.widget.StackView;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

public final class ViewActionRunnable implements Runnable {
    public final Object argument;
    public final int kind;
    public final Object target;

    public ViewActionRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // target and argument are cast per kind, so a pair that does not match its kind throws
        // ClassCastException only when run executes.
        switch (kind) {
            case 0:
                ((WidgetCardView$2) target).checkCurrentViewChanged((StackView) argument);
                break;
            case 1:
                AssistContentView.deleteStackItemData((AssistContentView) target, (ItemInfo) argument);
                break;
            default:
                BaseWidgetCardView.runVisibleUpdate((BaseWidgetCardView) target, (AppWidgetItemInfo) argument);
                break;
        }
    }
}

/*
 * Defers one card-view call: the constructor stores an action code, a target and a payload, and
 * run casts them by that code and forwards them.
 */
package com.mi.globalminusscreen.core.view;

import android.widget.StackView;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;

/**
 * 按 actionType 执行对应卡片视图的操作。
 */
public final class CardActionRunnable implements Runnable {
    public final int actionType;
    public final Object target;
    public final Object payload;

    public CardActionRunnable(int actionType, Object target, Object payload) {
        this.actionType = actionType;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any code other than 0 or 1 takes the default branch; target and payload must match the
        // casts of the chosen branch, or run throws ClassCastException.
        switch (actionType) {
            case 0: {
                ((WidgetCardView$2) target).checkCurrentViewChanged((StackView) payload);
                return;
            }
            case 1: {
                AssistContentView.applyItemInfo((AssistContentView) target,(ItemInfo) payload);
                return;
            }
            default: {
                BaseWidgetCardView.runVisibleUpdate((BaseWidgetCardView) target, (AppWidgetItemInfo) payload);
            }
        }
    }
}

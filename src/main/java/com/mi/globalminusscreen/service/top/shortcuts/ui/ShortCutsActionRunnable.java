/*
 * Wraps a deferred call to one of two static ShortCutsAdapter methods as a Runnable, so it can be
 * posted and run later. Both methods receive the same five captured references, passed in the same
 * order. The constructor only stores them, and actionType alone decides which method run invokes.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.view.View;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.ui.view.FourIconPackView;

public final class ShortCutsActionRunnable implements Runnable {
    /**
     * 0 selects applyIconPack; every other value, negatives included, selects refreshIconPack.
     */
    public final int actionType;
    public final ShortCutsAdapter adapter;
    public final FunctionLaunch launch;
    public final View itemView;
    public final FourIconPackView iconPackView;
    public final ShortCutsAdapter.ItemViewHolder holder;

    /**
     * Nothing is null-checked here, so a null argument reaches the adapter call unchanged when run
     * executes.
     */
    public ShortCutsActionRunnable(
            ShortCutsAdapter adapter,
            ShortCutsAdapter.ItemViewHolder holder,
            FunctionLaunch functionLaunch,
            FourIconPackView iconPackView,
            View view,
            int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.holder = holder;
        this.launch = functionLaunch;
        this.iconPackView = iconPackView;
        this.itemView = view;
    }

    @Override
    public final void run() {
        switch (this.actionType) {
            case 0:
                ShortCutsAdapter.applyIconPack(
                        this.adapter, this.holder, this.launch, this.iconPackView, this.itemView);
                return;
            default:
                ShortCutsAdapter.refreshIconPack(
                        this.adapter, this.holder, this.launch, this.iconPackView, this.itemView);
                return;
        }
    }
}

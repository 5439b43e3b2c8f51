/*
 * Wraps one of two ShortCutsAdapter static helpers as a Runnable, capturing the adapter, the
 * holder, the FunctionLaunch, the icon pack view and the item view. Action 0 runs
 * loadMoreFunctions, and any other code runs updateReminderDot, both with the same five captured
 * arguments.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.view.View;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.ui.view.FourIconPackView;

public final class ShortCutsItemTask implements Runnable {
    public final int action;
    public final ShortCutsAdapter adapter;
    public final ShortCutsAdapter.ItemViewHolder holder;
    public final FunctionLaunch launch;
    public final FourIconPackView iconPackView;
    public final View itemView;

    /**
     * The action code comes last in the argument list but is stored first, and it only picks which
     * helper run calls.
     */
    public ShortCutsItemTask(ShortCutsAdapter adapter, ShortCutsAdapter.ItemViewHolder holder, FunctionLaunch launch, FourIconPackView iconPackView, View itemView, int i) {
        this.action = i;
        this.adapter = adapter;
        this.holder = holder;
        this.launch = launch;
        this.iconPackView = iconPackView;
        this.itemView = itemView;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ShortCutsAdapter.loadMoreFunctions(this.adapter, this.holder, this.launch, this.iconPackView, this.itemView);
                return;
            default:
                ShortCutsAdapter.updateReminderDot(this.adapter, this.holder, this.launch, this.iconPackView, this.itemView);
                return;
        }
    }
}

/*
 * Packages one shortcut item's icon work as a Runnable so it can run later. run passes the stored
 * adapter, holder, launch, icon pack view and root view unchanged to a static ShortCutsAdapter
 * helper chosen by mode.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.view.View;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.ui.view.FourIconPackView;

public final class ShortCutsItemRunnable implements Runnable {
    public final int mode;
    public final ShortCutsAdapter adapter;
    public final ShortCutsAdapter.ItemViewHolder holder;
    public final FunctionLaunch launch;
    public final View rootView;
    public final FourIconPackView iconPackView;
    /**
     * Constructor parameters follow the helpers' parameter order, with mode added last.
     */
    public ShortCutsItemRunnable(ShortCutsAdapter adapter, ShortCutsAdapter.ItemViewHolder holder, FunctionLaunch launch, FourIconPackView iconPackView, View rootView, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.launch = launch;
        this.iconPackView = iconPackView;
        this.rootView = rootView;
    }

    @Override
    public final void run() {
        // Mode 0 loads the item's icon; any other value, not only 1, refreshes it instead.
        switch (mode){
            case 0:
                FourIconPackView iconPackView = this.iconPackView;
                View rootView = this.rootView;
                ShortCutsAdapter.loadItemIcon(adapter, holder, launch, iconPackView, rootView);
                return;
            default:
                FourIconPackView iconPackView1 = this.iconPackView;
                View rootView1 = this.rootView;
                ShortCutsAdapter.refreshItemIcon(adapter, holder, launch, iconPackView1, rootView1);
                return;
        }
    }
}

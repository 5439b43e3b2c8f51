/*
 * Defers icon-pack binding for one shortcut row. The constructor captures the adapter, view
 * holder, launch model, icon-pack view and row view, and run() hands all of them to one of two
 * static ShortCutsAdapter methods, chosen by mode.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.view.View;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.ui.view.FourIconPackView;

public final class ShortCutsAdapterRunnable implements Runnable {
    public final int mode;

    public final ShortCutsAdapter adapter;

    public final ShortCutsAdapter.ItemViewHolder holder;

    public final FunctionLaunch launch;

    public final FourIconPackView view;

    public final View itemView;

    /**
     * Arguments are stored unchanged; note that mode comes last here even though it is the first
     * field.
     */
    public ShortCutsAdapterRunnable(ShortCutsAdapter shortCutsAdapter, ShortCutsAdapter.ItemViewHolder itemViewHolder, FunctionLaunch functionLaunch, FourIconPackView fourIconPackView, View view, int mode) {
        this.mode = mode;
        this.adapter = shortCutsAdapter;
        this.holder = itemViewHolder;
        this.launch = functionLaunch;
        this.view = fourIconPackView;
        this.itemView = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 performs the first bind; every other value, not just 1, falls through to the
        // rebind path.
        switch (this.mode) {
            case 0:
                ShortCutsAdapter.bindIconPack(this.adapter, this.holder, this.launch, this.view, this.itemView);
                return;
            default:
                ShortCutsAdapter.rebindIconPack(this.adapter, this.holder, this.launch, this.view, this.itemView);
                return;
        }
    }
}

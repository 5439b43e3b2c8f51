/*
 * Captures an adapter, view holder, launch entry, icon view and anchor view so that one of two
 * ShortCutsAdapter static methods can run later with those same arguments. Mode 0 leads to
 * loadMoreFunctions and any other mode to updateNotificationDot. The fields are final, so the task
 * always passes the values it was built with.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.view.View;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.ui.view.FourIconPackView;

/**
 * 延迟任务 for 快捷方式
 */
public final class ShortCutsDeferredTask implements Runnable
{
    public final int mode;
    public final ShortCutsAdapter adapter;
    public final ShortCutsAdapter.ItemViewHolder holder;
    public final FunctionLaunch launch;
    public final FourIconPackView iconView;
    public final View anchorView;

    /**
     * All references are stored as given and none is checked for null here, so a null reaches the
     * chosen adapter method unchanged.
     */
    public ShortCutsDeferredTask(ShortCutsAdapter adapter, ShortCutsAdapter.ItemViewHolder holder, FunctionLaunch launch, FourIconPackView iconView, View anchorView, final int mode)
    {
        this.mode = mode;
        this.adapter = adapter;
        this.holder = holder;
        this.launch = launch;
        this.iconView = iconView;
        this.anchorView = anchorView;
    }

    @Override
    public final void run()
    {
        // Each branch copies the fields into locals before the call, and both branches pass the
        // same five arguments in the same order.
        switch (this.mode)
        {
            case 0:
                final ShortCutsAdapter adapter = this.adapter;
                final ShortCutsAdapter.ItemViewHolder holder = this.holder;
                final FunctionLaunch launch = this.launch;
                final FourIconPackView iconView = this.iconView;
                final View anchorView = this.anchorView;
                ShortCutsAdapter.loadMoreFunctions(adapter, holder, launch, iconView, anchorView);
                return;
            default:
                final ShortCutsAdapter adapter2 = this.adapter;
                final ShortCutsAdapter.ItemViewHolder holder2 = this.holder;
                final FunctionLaunch launch2 = this.launch;
                final FourIconPackView iconView2 = this.iconView;
                final View anchorView2 = this.anchorView;
                ShortCutsAdapter.updateNotificationDot(adapter2, holder2, launch2, iconView2, anchorView2);
                return;
        }
    }
}

/*
 * Deferred work on a SearchZeroPage, chosen by type. Type 0 reports exposure of the visible items,
 * but only when the page is actually on screen. Any other value redraws every row with
 * notifyDataSetChanged. Both branches do nothing when the page has no adapter.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.app.Activity;

import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow;

import com.miui.launcher.overlay.server.pane.PaneState;

public final class ZeroPageExposureRunnable implements Runnable {
    public final int type;
    public final SearchZeroPage page;

    public ZeroPageExposureRunnable(SearchZeroPage searchZeroPage, int i) {
        this.type = i;
        this.page = searchZeroPage;
    }

    @Override
    public final void run() {
        boolean z;
        SearchZeroPage searchZeroPage = this.page;
        switch (this.type) {
            case 0:
                // A page hosted by an Activity counts as visible. Otherwise it is visible only
                // when the overlay window exists and is in the open pane state.
                if (searchZeroPage.getContext() instanceof Activity) {
                    z = true;
                } else {
                    SearchOverlayWindow searchOverlayWindow = (SearchOverlayWindow) com.bumptech.glide.MergedListener.getOverlayState().overlayWindow;
                    z = searchOverlayWindow != null && searchOverlayWindow.isCurrentState(PaneState.openState);
                }
                if (z) {
                    SearchZeroPageListAdapter searchZeroPageListAdapter = searchZeroPage.adapter;
                    if (searchZeroPageListAdapter != null) {
                        searchZeroPageListAdapter.reportVisibleExposure();
                        return;
                    }
                    return;
                }
                return;
            default:
                if (searchZeroPage.adapter != null) {
                    searchZeroPage.adapter.notifyDataSetChanged();
                }
                return;
        }
    }
}

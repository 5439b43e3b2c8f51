/*
 * Refreshes the banner holder only when its window gains focus; losing focus triggers nothing, so
 * a refresh happens on each return to the window.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.view.ViewTreeObserver;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final BannerViewHolder owner;

    public WindowFocusListener(BannerViewHolder bannerViewHolder) {
        this.owner = bannerViewHolder;
    }

    @Override // android.view.ViewTreeObserver.OnWindowFocusChangeListener
    public final void onWindowFocusChanged(boolean z) {
        if (z) {
            this.owner.refresh();
        }
    }
}

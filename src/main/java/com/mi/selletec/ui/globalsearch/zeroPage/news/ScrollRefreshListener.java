/*
 * Refreshes the banner holder on every scroll change reported by the view tree it is registered
 * with, with no filtering or throttling.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.view.ViewTreeObserver;

public final class ScrollRefreshListener implements ViewTreeObserver.OnScrollChangedListener {
    public final BannerViewHolder owner;

    public ScrollRefreshListener(BannerViewHolder bannerViewHolder) {
        this.owner = bannerViewHolder;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public final void onScrollChanged() {
        this.owner.refresh();
    }
}

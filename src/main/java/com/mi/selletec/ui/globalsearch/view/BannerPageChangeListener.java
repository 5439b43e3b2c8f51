/*
 * Page callback that keeps a BannerView's auto-scroll, indicator dots and listeners in step with
 * its ViewPager2. Scroll-state changes stop auto-scroll during a drag and restart it once the
 * pager is idle, and they record whether the user is dragging. Each page selection maps the pager
 * position onto the banner data and highlights the matching indicator, then notifies the
 * listeners.
 */
package com.mi.selletec.ui.globalsearch.view;

import androidx.viewpager2.widget.ViewPager2;

public final class BannerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final BannerView bannerView;

    public BannerPageChangeListener(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageScrollStateChanged(int state) {
        BannerView bannerView = this.bannerView;
        // State 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_DRAGGING. SCROLL_STATE_SETTLING
        // changes nothing.
        if (state != 0) {
            if (state != 1) {
                return;
            }
            // A fake drag stops auto-scroll but is not counted as a user drag.
            if (!bannerView.viewPager.isFakeDragging()) {
                bannerView.isDragging = true;
            }
            bannerView.stopAutoScroll();
            return;
        }
        bannerView.isDragging = false;
        bannerView.startAutoScroll();
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int position) {
        BannerView bannerView = this.bannerView;
        if (bannerView.data.isEmpty()) {
            return;
        }
        // The pager position wraps onto the data, so with 3 items position 7 maps to item 1. The
        // empty check above prevents a modulo by zero.
        int currentPosition = position % bannerView.data.size();
        int childCount = bannerView.indicatorContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            bannerView.indicatorContainer.getChildAt(i).setSelected(i == currentPosition);
        }
        if (bannerView.carouselShowListener != null) {
            bannerView.carouselShowListener.onShow(currentPosition);
        }
        // Only selections made while isDragging is set are reported, so pages reached by
        // auto-scroll do not reach this listener.
        if (bannerView.isDragging && bannerView.userPageChangeListener != null) {
            bannerView.userPageChangeListener.onPageChanged();
        }
    }
}

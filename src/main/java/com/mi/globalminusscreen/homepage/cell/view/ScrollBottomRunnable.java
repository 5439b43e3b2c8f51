/*
 * Depending on action, either logs a reach_bottom analytics event when the scroll layout sits at
 * its bottom, or calls StatusBarUtil with false (action 1) or true (any other action).
 */
package com.mi.globalminusscreen.homepage.cell.view;

import com.mi.globalminusscreen.service.track.AnalyticsTracker;

import app.util4.StatusBarUtil;

public final class ScrollBottomRunnable implements Runnable {
    public final int action;
    public final ScrollCellLayout layout;

    @Override // java.lang.Runnable
    public final void run() {
        ScrollCellLayout layout = this.layout;
        switch (this.action) {
            case 0:
                {
                    // The scroll range is the first child's height minus the viewport's height.
                    int scrollRange = layout.getChildAt(0).getMeasuredHeight() - layout.getMeasuredHeight();
                    // The check uses integer division, so it matches when scrollY is between the
                    // range and just under twice the range. With a range of 500, scrollY 500 logs
                    // and 499 does not. A zero range is skipped so there is no division by zero.
                    if (scrollRange != 0 && (int) (float) (layout.getScrollY() / scrollRange) == 1) {
                        AnalyticsTracker.getInstance().logEvent(null, "reach_bottom");
                    }
                    return;
                }
            case 1:
                StatusBarUtil.updateStatusBarVisibility(layout.getContext(), false);
                return;
            default:
                StatusBarUtil.updateStatusBarVisibility(layout.getContext(), true);
                return;
        }
    }

    public ScrollBottomRunnable(ScrollCellLayout scrollCellLayout, int action) {
        this.action = action;
        this.layout = scrollCellLayout;
    }
}

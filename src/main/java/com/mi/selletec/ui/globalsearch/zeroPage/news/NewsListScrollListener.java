/*
 * Tells the news list fragment when the list stops scrolling; dragging and settling states are
 * ignored, so onScrollIdle runs once per transition to rest.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import androidx.recyclerview.widget.RecyclerView;

public final class NewsListScrollListener extends RecyclerView.OnScrollListener {

    public final NewsListFragment fragment;

    public NewsListScrollListener(NewsListFragment newsListFragment) {
        this.fragment = newsListFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // 0 is SCROLL_STATE_IDLE
        if (i == 0) {
            this.fragment.onScrollIdle();
        }
    }
}

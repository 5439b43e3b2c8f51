/*
 * Scroll hooks for the zero-page list. When scrolling stops, it reports exposure of the visible
 * items. When content moves toward later items, it hides the soft keyboard if it is showing.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import androidx.recyclerview.widget.RecyclerView;

import app.search.ui2.SearchContainerHolder;
import app.finder.globalsearch.SearchBarController;

public final class ZeroPageScrollListener extends RecyclerView.OnScrollListener {
    public final SearchZeroPageListAdapter adapter;

    public ZeroPageScrollListener(SearchZeroPageListAdapter searchZeroPageListAdapter) {
        this.adapter = searchZeroPageListAdapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so exposure is counted only after the list has
        // settled, not on every frame.
        if (i == 0) {
            this.adapter.reportVisibleExposure();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // A positive dy means scrolling toward the end of the list; upward scrolls leave the
        // keyboard alone.
        if (i2 > 0) {
            SearchBarController searchBarController = SearchContainerHolder.getSearchBarController();
            if (searchBarController != null && searchBarController.isImeVisible()) {
                searchBarController.hideKeyboard();
            }
        }
    }
}

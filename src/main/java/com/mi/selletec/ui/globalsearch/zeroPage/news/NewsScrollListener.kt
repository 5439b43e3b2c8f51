package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Starts the next page load when scrolling nears the end of the list; all paging state (isLoading,
 * hasMore, docList) lives on the fragment.
 */
class NewsScrollListener(val fragment: NewsListFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // False means the list is already at its very end; used below only to decide whether to
        // hide the footer.
        val canScrollDown = recyclerView.canScrollVertically(1)
        // Counts as the bottom once the last visible item is among the last four
        val atBottom = when (fragment.newsListRV.layoutManager) {
            is GridLayoutManager -> {
                 val lm = fragment.newsListRV.layoutManager as? GridLayoutManager
                  val lastVisibleItemPosition = lm?.findLastVisibleItemPosition() ?: 0
                  val totalItems = fragment.newsListRV.adapter?.itemCount ?: 0
                  // Example: with 20 items, a load becomes possible once position 16 is the last
                  // visible one.
                  totalItems > 0 && lastVisibleItemPosition >= totalItems - 4
            }
            is StaggeredGridLayoutManager -> {
                val lm = fragment.newsListRV.layoutManager as StaggeredGridLayoutManager
                // A staggered grid reports one last position per span; the largest is the furthest
                // item on screen.
                val lastPositions = lm.findLastVisibleItemPositions(IntArray(lm.spanCount))
                val lastVisibleItemPosition = lastPositions.maxOrNull() ?: 0
                val totalItems = fragment.newsListRV.adapter?.itemCount ?: 0
                totalItems > 0 && lastVisibleItemPosition >= totalItems - 4
            }
            else -> false
        }
        // RecyclerView also calls onScrolled with dy 0 after layout changes such as submitList;
        // skipping those means only a real scroll can start a load.
        if (dy == 0 || !atBottom) return
        // Any load in flight, or no further pages, blocks a new request.
        if (fragment.isLoading || !fragment.hasMore || fragment.adapter.footerVisible || fragment.adapter.loading) {
             // With no more pages and nothing left to scroll, the footer is hidden so it does not
             // stay on screen.
             if (!fragment.hasMore && !canScrollDown) fragment.adapter.setFooterVisible(false)
             return
        }
        // The fragment's query sets isLoading itself; the page's docs reach the adapter through
        // its load-complete listener.
        fragment.adapter.setFooterVisible(true)

        when (fragment.mCurChannel) {
            "game" -> fragment.startQueryHotNewsByCategory(null, fragment.gameCategory, true)
            "purun_live" -> fragment.startQueryHotNewsByCategory(null, fragment.subChannelId, true)
            else -> fragment.startQueryHotNew(null, true)
        }
    }
}

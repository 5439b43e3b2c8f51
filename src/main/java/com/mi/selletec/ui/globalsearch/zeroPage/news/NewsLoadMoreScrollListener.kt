/*
 * Loads the next news page when scrolling nears the grid's end, guarding against overlapping
 * requests through the fragment's pending flag and the adapter's loading state; once no more data
 * exists and the list cannot scroll down, it hides the loading indicator.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.TaggedCallback
import app.dispatch.TaggedDispatcher

class NewsLoadMoreScrollListener(val fragment: NewsListFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        /*得到当前显示的最后一个item的view*/

        val canScrollDown = recyclerView.canScrollVertically(1)
        val layoutManager: RecyclerView.LayoutManager? = fragment.newsListRV.layoutManager
        var isBottom = if (layoutManager is GridLayoutManager) {
            val layoutManager1 = layoutManager as GridLayoutManager
            val lastCompleteposition = layoutManager1.findLastVisibleItemPosition()
            // The check compares against the adapter item count. For example, 10 items give
            // threshold 6.
            lastCompleteposition >= layoutManager1.itemCount - 4
        } else {
            // Any other layout manager never counts as bottom, so no page loads.
            false
        }
        // onScrolled also fires with dy 0 after layout changes; those calls and scrolls away from
        // the end are skipped.
        if (dy == 0 || !isBottom) {
            return
        }
        if (!fragment.pendingRefresh && fragment.hasMore && !fragment.adapter.loadingVisible && !fragment.adapter.firstLoad) {
            // 加载新数据
            fragment.pendingRefresh = true
            fragment.adapter.loadingVisible = true
            if (fragment.mCurChannel == "game") {
                fragment.queryHotNewsByCategory(TaggedDispatcher(fragment, 9),
                    fragment.category, true)
            } else {
                fragment.queryHotNews(TaggedCallback(fragment, 10), 0L, true)
            }
        } else {
            if (!fragment.hasMore && !canScrollDown) {
                fragment.adapter.loadingVisible = false
            }
        }
    }
}

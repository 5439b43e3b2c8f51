/*
 * A zero-argument action whose invoke does one of three things, chosen by type. Type 0 resets the
 * fragment's list and reloads the current channel from the top. Type 1 debounces pendingRunnable.
 * Any other type returns a new NewsAdGoodsListener for the fragment. The first two return Unit.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

class NewsListAction(
    val fragment: NewsListFragment,
    val type: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (type) {
            // A refresh is skipped when the footer is showing or RecyclerView is computing layout,
            // and Unit is still returned.
            0 -> {
                // Reset the list and reload the current channel from the top
                if (!fragment.adapter.footerVisible && !fragment.newsListRV.isComputingLayout) {
                    // hasMore must be true for the drag handler in NewsTouchListener to
                    // request further pages.
                    fragment.hasMore = true
                    fragment.isRefreshing = false
                    // Cached and pending docs are dropped so that no earlier results reach the
                    // reloaded list.
                    fragment.lastDocs = null
                    fragment.pendingDocs.clear()
                    fragment.isFirstPage = false
                    // Scrolling stops before the view pool and docs are cleared, and re-setting
                    // the same adapter makes RecyclerView rebind from an empty list.
                    fragment.newsListRV.stopScroll()
                    fragment.newsListRV.recycledViewPool.clear()
                    fragment.adapter.clearDocs()
                    fragment.adapter.loading = true
                    fragment.newsListRV.setAdapter(fragment.adapter)
                    fragment.newsListRV.scrollToPosition(0)
                    // The channel split matches the load-more path in NewsTouchListener, except
                    // that this path passes no callback and false where that one passes true.
                    if (fragment.mCurChannel == "game") {
                        fragment.startQueryHotNewsByCategory(null, fragment.gameCategory, false)
                    } else if (fragment.mCurChannel == "purun_live") {
                        fragment.startQueryHotNewsByCategory(null, fragment.subChannelId, false)
                    } else {
                        fragment.startQueryHotNew(null, false)
                    }
                }
                return Unit
            }
            1 -> {
                // Removing before posting restarts the 200 ms delay, so calls at 0 ms and 150 ms
                // run the runnable once, at 350 ms.
                fragment.handler.removeCallbacks(fragment.pendingRunnable)
                fragment.handler.postDelayed(fragment.pendingRunnable, 200L)
                return Unit
            }
            else -> {
                return NewsAdGoodsListener(fragment)
            }
        }
    }
}

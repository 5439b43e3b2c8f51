package com.mi.selletec.ui.globalsearch.zeroPage.news

/**
 * Dispatches on type: 0 resets the list and reloads it, 1 schedules refreshTask, and any other
 * value returns a NewsAdGoodsListener for the fragment.
 */
class NewsListAction(
    val fragment: NewsListFragment,
    val type: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (type) {
            0 -> {
                // Reset the list and reload the current channel from the top
                if (!fragment.adapter.footerVisible && !fragment.newsListRV.isComputingLayout) {
                    // isLoadingPage must be true for the drag handler in NewsTouchListener to
                    // request further pages.
                    fragment.isLoadingPage = true
                    fragment.isRefreshing = false
                    fragment.lastDocs = null
                    fragment.pendingDocs.clear()
                    fragment.isFirstPage = false
                    // Stopping the scroll first keeps a fling from binding rows while the adapter
                    // is being emptied.
                    fragment.newsListRV.stopScroll()
                    fragment.newsListRV.recycledViewPool.clear()
                    fragment.adapter.clearDocs()
                    fragment.adapter.loading = true
                    fragment.newsListRV.setAdapter(fragment.adapter)
                    fragment.newsListRV.scrollToPosition(0)
                    if (fragment.mCurChannel == "game") {
                        fragment.loadChannel(null, fragment.gameCategory, false)
                    } else if (fragment.mCurChannel == "purun_live") {
                        fragment.loadChannel(null, fragment.purunLiveCategory, false)
                    } else {
                        fragment.loadDefault(null, false)
                    }
                }
                return Unit
            }
            1 -> {
                // Removing before posting collapses repeated calls into one run, 200 ms after the
                // last call.
                fragment.mainHandler.removeCallbacks(fragment.refreshTask)
                fragment.mainHandler.postDelayed(fragment.refreshTask, 200L)
                return Unit
            }
            else -> {
                return NewsAdGoodsListener(fragment)
            }
        }
    }
}

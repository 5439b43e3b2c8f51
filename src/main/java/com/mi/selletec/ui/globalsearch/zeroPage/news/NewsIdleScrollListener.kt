/*
 * Runs the fragment's exposure check only when the attached RecyclerView comes to rest, never
 * during scrolling, so items are checked once per scroll.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.recyclerview.widget.RecyclerView

class NewsIdleScrollListener(val fragment: NewsListFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // 滚动事件结束后曝光检查
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.checkExpose()
        }
    }
}

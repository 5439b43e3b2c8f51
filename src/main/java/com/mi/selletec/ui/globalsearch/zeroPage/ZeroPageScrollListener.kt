/*
 * Links list scrolling to the zero page. When scrolling settles, it asks the adapter to report the
 * items now visible; when the content scrolls down, it hides the keyboard of the active search if
 * the keyboard is showing.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import androidx.recyclerview.widget.RecyclerView
import search.ActiveSearchProvider

class ZeroPageScrollListener(private val adapter: SearchZeroPageListAdapter) :
    RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // 判断滚动结束
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            adapter.reportVisibleItems()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Only a positive dy hides the keyboard. Scrolling back up, or a callback with dy 0,
        // leaves the keyboard alone.
        if (dy > 0) {
            val current = ActiveSearchProvider.current()
            if (current?.isImeVisible() == true) {
                current.hideKeyboard()
            }
        }
    }
}

package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import androidx.recyclerview.widget.RecyclerView

/**
 * Reapplies insets once scrolling stops, not on every scroll frame.
 */
class IdleScrollListener(private val holder: TikTokGroupViewHolder) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            holder.itemView.post(ApplyInsetsRunnable(holder, 2))
        }
    }
}

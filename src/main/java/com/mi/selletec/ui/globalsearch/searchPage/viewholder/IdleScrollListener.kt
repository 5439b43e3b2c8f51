package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import androidx.recyclerview.widget.RecyclerView

/**
 * Runs the holder's exposure check once scrolling stops, not on every scroll frame.
 */
class IdleScrollListener(private val holder: FinderExtendsViewHolder) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            holder.itemView.post(ViewHolderPostRunnable(holder, 2))
        }
    }
}

/*
 * Scroll listener that waits for the list to stop and then posts a ViewHolderTask with action 2
 * for its holder.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollIdleListener extends RecyclerView.OnScrollListener {
    public final ScrollingListViewHolder viewHolder;

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // 0 is RecyclerView's idle scroll state. Posting to the item view runs the task after the
        // current message, not inside the scroll callback.
        if (i == 0) {
            this.viewHolder.itemView.post(new ViewHolderTask(this.viewHolder, 2));
        }
    }

    public ScrollIdleListener(ScrollingListViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}

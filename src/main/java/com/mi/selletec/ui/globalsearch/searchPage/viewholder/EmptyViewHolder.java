/*
 * RecyclerView view holder that wraps the given view and, through ItemCountProvider, always
 * reports zero items.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder implements ItemCountProvider {
    @Override
    public final int getItemCount() {
        return 0;
    }

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * A minimal RecyclerView holder that only wraps an item view, with no fields or binding.
 */
package com.mi.ai.search.business.answers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}

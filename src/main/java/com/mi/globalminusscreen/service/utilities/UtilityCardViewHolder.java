package com.mi.globalminusscreen.service.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds no state or behaviour; it passes the item view straight to the RecyclerView.ViewHolder constructor.
 */
public final class UtilityCardViewHolder extends RecyclerView.ViewHolder {
    public UtilityCardViewHolder(View view) {
        super(view);
    }
}

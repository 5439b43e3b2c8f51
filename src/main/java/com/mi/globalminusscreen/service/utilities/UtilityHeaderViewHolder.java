/*
 * RecyclerView holder for the header row that only hands its item view to the base class.
 */
package com.mi.globalminusscreen.service.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class UtilityHeaderViewHolder extends RecyclerView.ViewHolder {
    public UtilityHeaderViewHolder(View itemView) {
        super(itemView);
    }
}

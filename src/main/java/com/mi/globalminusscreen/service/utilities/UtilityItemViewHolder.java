/*
 * RecyclerView holder for item rows with no fields or behaviour of its own.
 */
package com.mi.globalminusscreen.service.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class UtilityItemViewHolder extends RecyclerView.ViewHolder {

    public UtilityItemViewHolder(View itemView) {
        super(itemView);
    }

}

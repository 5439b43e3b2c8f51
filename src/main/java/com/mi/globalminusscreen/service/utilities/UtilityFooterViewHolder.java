/*
 * RecyclerView holder for the footer row that adds nothing beyond passing its view up.
 */
package com.mi.globalminusscreen.service.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class UtilityFooterViewHolder extends RecyclerView.ViewHolder {

    public UtilityFooterViewHolder(View itemView) {
        super(itemView);
    }
}

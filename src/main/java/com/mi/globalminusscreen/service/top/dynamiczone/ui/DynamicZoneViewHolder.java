/*
 * Holds a list row whose root view is kept, already cast, in a final field for binding.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DynamicZoneViewHolder extends RecyclerView.ViewHolder {

    public final DynamicZoneItemContainer container;

    public DynamicZoneViewHolder(View view) {
        super(view);
        // The cast fails with ClassCastException unless the item view is a
        // DynamicZoneItemContainer.
        container = (DynamicZoneItemContainer) view;
    }

}

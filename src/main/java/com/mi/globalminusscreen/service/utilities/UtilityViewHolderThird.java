/*
 * A RecyclerView view holder whose sole member is a constructor that hands the item view to
 * RecyclerView.ViewHolder.
 */
package com.mi.globalminusscreen.service.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class UtilityViewHolderThird extends RecyclerView.ViewHolder {
    public UtilityViewHolderThird(View view) {
        super(view);
    }
}

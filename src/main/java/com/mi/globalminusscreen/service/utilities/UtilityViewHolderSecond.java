/*
 * A RecyclerView view holder that only passes its item view to the superclass and stores nothing
 * else.
 */
package com.mi.globalminusscreen.service.utilities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class UtilityViewHolderSecond extends RecyclerView.ViewHolder {
    public UtilityViewHolderSecond(View view) {
        super(view);
    }
}

/*
 * Abstract RecyclerView holder base that only hands the item view to RecyclerView.ViewHolder.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseNewsViewHolder extends RecyclerView.ViewHolder {
    public BaseNewsViewHolder(View view) {
        super(view);
    }
}

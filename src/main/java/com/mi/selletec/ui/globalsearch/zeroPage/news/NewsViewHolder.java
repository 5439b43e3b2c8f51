/*
 * Abstract RecyclerView holder base that only hands its item view to the superclass.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class NewsViewHolder extends RecyclerView.ViewHolder {
    public NewsViewHolder(View view) {
        super(view);
    }
}

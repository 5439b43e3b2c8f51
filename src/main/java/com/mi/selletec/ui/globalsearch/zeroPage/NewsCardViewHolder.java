/*
 * Holder for a news card row that keeps only the base item view; bind ignores the info passed to
 * it.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo;

public class NewsCardViewHolder extends RecyclerView.ViewHolder {
    public NewsCardViewHolder(View view) {
        super(view);
    }

    public void bind(NewsViewHolderInfo newsViewHolderInfo) {
    }

}

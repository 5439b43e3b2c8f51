/*
 * Base holder for zero-page rows. bind does nothing here, so subclasses that show data from
 * NewsViewHolderInfo must override it.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo;

public class ZeroPageViewHolder extends RecyclerView.ViewHolder {

    public ZeroPageViewHolder(View view) {
        super(view);
    }

    public void bind(NewsViewHolderInfo info) {
    }
}

/*
 * Declares a zero-page view holder whose bind does nothing, so its item view keeps whatever its
 * layout shows, whatever data is bound.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.content.Context;
import android.view.View;

import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo;

public final class PlaceholderViewHolder extends ZeroPageViewHolder {
    public Context context;


    @Override
    public final void bind(NewsViewHolderInfo newsViewHolderInfo) {

    }

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Card-style news holder that only declares public view and context fields; the constructor
 * assigns none of them, so each stays null until set elsewhere.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class NewsCardViewHolder extends BaseNewsViewHolder {

    public ImageView imageView;

    public TextView titleView;

    public TextView sourceView;

    public TextView timeView;

    public TextView countView;

    public TextView tagView;

    public TextView summaryView;

    public Context context;

    public NewsCardViewHolder(View view) {
        super(view);
    }
}

/*
 * Holds one category cell's title and icon views, so getView can reuse them.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CategoryViewHolder {
    public TextView titleView;
    public ImageView iconView;
}

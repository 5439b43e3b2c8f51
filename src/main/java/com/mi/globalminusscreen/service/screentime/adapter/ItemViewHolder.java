/*
 * Holds the four child views of one list row (icon, two text lines and a progress bar), looked up
 * once when the holder is built so that binding can set them without repeated lookups.
 */
package com.mi.globalminusscreen.service.screentime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.screentime.view.ProgressBar;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ProgressBar progressBar;

    public ItemViewHolder(View view) {
        super(view);
        // Each lookup gives null if the inflated layout lacks that id, and each cast throws
        // ClassCastException if the view found there has another type.
        this.icon = (ImageView) view.findViewById(R.id.icon);
        this.titleText = (TextView) view.findViewById(R.id.text1);
        this.subtitleText = (TextView) view.findViewById(R.id.text2);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
    }
}

/*
 * Caches a screen-time row's icon, title, summary and progress bar. They are found once by id in
 * the constructor, so binding code reads the public fields instead of searching the view tree each
 * time.
 */
package com.mi.globalminusscreen.service.screentime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibefen.sdk.R;
import com.mi.globalminusscreen.service.screentime.view.ProgressBar;

public final class ScreenTimeViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final ProgressBar progressBar;
    public final TextView summary;
    public final TextView title;

    public ScreenTimeViewHolder(View itemView) {
        super(itemView);
        this.icon = (ImageView) itemView.findViewById(R.id.icon);
        this.title = (TextView) itemView.findViewById(R.id.item_title);
        this.summary = (TextView) itemView.findViewById(R.id.summary);
        // If a view under one of these ids has another type, the cast throws here.
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
    }
}

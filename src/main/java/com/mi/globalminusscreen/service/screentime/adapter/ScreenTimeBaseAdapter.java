package com.mi.globalminusscreen.service.screentime.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subclasses supply holder creation and the layout id; binding comes from ItemBinder.
 */
public abstract class ScreenTimeBaseAdapter implements ItemBinder {
    public abstract RecyclerView.ViewHolder createViewHolder(View view);

    public abstract int getLayoutId();
}

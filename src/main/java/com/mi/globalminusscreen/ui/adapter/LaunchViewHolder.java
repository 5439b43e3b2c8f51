/*
 * Holds a launch grid cell's icon and select mark, and reacts to drag callbacks. When a drag
 * starts, it hands the adapter its own current list, which queues a grid refresh.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ui.interfaces.OnDragVHListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public class LaunchViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
    public final LaunchGridAdapter adapter;
    public final ImageView iconView;
    public final ImageView selectView;

    public LaunchViewHolder(LaunchGridAdapter launchGridAdapter, View view) {
        super(view);
        this.adapter = launchGridAdapter;
        this.iconView = (ImageView) view.findViewById(R.id.iv_app_icon);
        // onBindViewHolder uses both views for every launch slot, so each layout this holder is
        // built on needs these two ids.
        this.selectView = (ImageView) view.findViewById(R.id.iv_select);
    }

    @Override
    public void onDragStart() {
        MethodRecorder.i(11022);
        Logger2.debug("LaunchGridAdapter", "onItemFinish");
        LaunchGridAdapter adapter = this.adapter;
        // The same list object is passed back, so no data changes; the call only posts the notify
        // through updateItems.
        adapter.updateItems(adapter.items);
        MethodRecorder.o(11022);
    }

    @Override
    public void onDragEnd() {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(11021, 11021, "LaunchGridAdapter", "onItemSelected");
    }
}

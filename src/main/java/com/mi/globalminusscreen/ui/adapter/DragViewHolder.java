/*
 * Base holder for launch-grid cells: it looks up the icon and badge views and, as the drag
 * listener for its cell, stores the adapter's item list through the ShortCutsHelper singleton once
 * a drag ends. ClearViewHolder and SimpleViewHolder extend it.
 */
package com.mi.globalminusscreen.ui.adapter;

import logging.Logger;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ui.interfaces.OnDragVHListener;
import com.miui.ixnefen.block.core.MethodRecorder;

public class DragViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
    public final LaunchGridAdapter adapter;
    public final ImageView iconView;
    public final ImageView badgeView;

    public DragViewHolder(LaunchGridAdapter launchGridAdapter, View view) {
        super(view);
        this.adapter = launchGridAdapter;
        this.iconView = (ImageView) view.findViewById(R.id.gadget_settings_icon);
        this.badgeView = (ImageView) view.findViewById(R.id.gadget_settings_badge);
    }

    @Override
    public void onDragEnd() {
        // The i and o recorder calls bracket the body with the same id.
        MethodRecorder.i(7907);
        Logger.d("LaunchGridAdapter", "onItemFinish");
        LaunchGridAdapter launchGridAdapter = this.adapter;
        // Saves the full list, not only the moved item, and passes the adapter's application along
        // with it.
        ShortCutsHelper.getInstance().saveUserFuncList(launchGridAdapter.application, launchGridAdapter.items);
        MethodRecorder.o(7907);
    }

    /**
     * Nothing is saved when a drag starts. The order is persisted only in onDragEnd.
     */
    @Override
    public void onDragStart() {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(7906, 7906, "LaunchGridAdapter", "onItemSelected");
    }
}

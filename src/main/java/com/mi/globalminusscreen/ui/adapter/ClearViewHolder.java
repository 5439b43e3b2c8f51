/*
 * Holds a grid cell containing a GadgetClearView, and reuses DragViewHolder's icon and badge
 * lookup and its save-on-drag-end behaviour.
 */
package com.mi.globalminusscreen.ui.adapter;

import logging.Logger;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;

import android.view.View;
import android.widget.ImageView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ClearViewHolder extends DragViewHolder {
    /**
     * Same adapter object the parent keeps in adapter; onDragEnd reads items and application from
     * it.
     */
    public final LaunchGridAdapter adapter3;
    public final GadgetClearView clearView;

    public ClearViewHolder(LaunchGridAdapter launchGridAdapter, View view) {
        super(launchGridAdapter, view);
        this.adapter3 = launchGridAdapter;
        // The cast assumes shortcuts_clear_view is a GadgetClearView; findViewById returns null if
        // the layout lacks that id.
        this.clearView = (GadgetClearView) view.findViewById(R.id.shortcuts_clear_view);
        ImageView badge = (ImageView) view.findViewById(R.id.gadget_settings_badge);
    }

    @Override
    public final void onDragEnd() {
        MethodRecorder.i(7904);
        Logger.d("LaunchGridAdapter", "onItemFinish");
        LaunchGridAdapter launchGridAdapter = this.adapter3;
        // Stores the adapter's whole current item list, so the order left by the drag is what gets
        // kept.
        ShortCutsHelper.getInstance().saveUserFuncList(launchGridAdapter.application, launchGridAdapter.items);
        MethodRecorder.o(7904);
    }

    @Override
    public final void onDragStart() {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(7903, 7903, "LaunchGridAdapter", "onItemSelected");
    }
}

/*
 * Holds a launch grid cell whose launch is a cleanup action, and exposes its GadgetClearView next
 * to the inherited icon and select views. Its drag callbacks do the same work as
 * LaunchViewHolder's, under their own recorder ids.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public final class GadgetLaunchViewHolder extends LaunchViewHolder {
    public final LaunchGridAdapter adapter2;
    public final GadgetClearView gadgetView;

    public GadgetLaunchViewHolder(LaunchGridAdapter launchGridAdapter, View view) {
        super(launchGridAdapter, view);
        this.adapter2 = launchGridAdapter;
        this.gadgetView = (GadgetClearView) view.findViewById(R.id.launch_grid_gadget);
        ImageView selectView = (ImageView) view.findViewById(R.id.iv_select);
    }

    @Override
    public final void onDragStart() {
        MethodRecorder.i(11024);
        Logger2.debug("LaunchGridAdapter", "onItemFinish");
        LaunchGridAdapter adapter2 = this.adapter2;
        // Passing the current list back to updateItems changes no data, but it queues the posted
        // notify, so the cells rebind once a drag begins.
        adapter2.updateItems(adapter2.items);
        MethodRecorder.o(11024);
    }

    @Override
    public final void onDragEnd() {
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.n(11023, 11023, "LaunchGridAdapter", "onItemSelected");
    }
}

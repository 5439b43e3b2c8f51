/*
 * Plain grid cell holder that adds nothing to DragViewHolder's icon, badge and drag-end saving.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;

public final class SimpleViewHolder extends DragViewHolder {
    public SimpleViewHolder(LaunchGridAdapter launchGridAdapter, View view) {
        super(launchGridAdapter, view);
    }
}

/*
 * LaunchViewHolder subclass that adds no behavior; only its type differs.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;

public final class NonDraggableViewHolder extends LaunchViewHolder {
    public NonDraggableViewHolder(LaunchGridAdapter adapter, View view) {
        super(adapter, view);
    }
}

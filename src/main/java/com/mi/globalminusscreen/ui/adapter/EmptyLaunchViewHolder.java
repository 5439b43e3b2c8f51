/*
 * Holder for a launch grid slot that has no launch; it adds nothing to LaunchViewHolder.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;

public final class EmptyLaunchViewHolder extends LaunchViewHolder {
    public EmptyLaunchViewHolder(LaunchGridAdapter launchGridAdapter, View view) {
        super(launchGridAdapter, view);
    }
}

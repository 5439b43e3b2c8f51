/*
 * Routes a tap on a launch-grid item according to a fixed mode, and every mode first reports an
 * edit click to TrackReporter. Mode 0 always hands the position and launch to the adapter's
 * clickListener. Mode 1 does so only while the adapter is in edit mode and otherwise ignores the
 * tap. Any other mode also forwards in edit mode, but outside it launches the item through
 * ShortcutsManager and reports that launch.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;

import com.mi.globalminusscreen.service.top.shortcuts.ShortcutsManager;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.track.TrackReporter;

public final class GridItemClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0 or 1 takes the default branch.
     */
    public final int mode;
    public final LaunchGridAdapter adapter;
    public final int position;
    public final FunctionLaunch launch;

    public GridItemClickListener(LaunchGridAdapter launchGridAdapter, int position, FunctionLaunch functionLaunch, int mode) {
        this.mode = mode;
        this.adapter = launchGridAdapter;
        this.position = position;
        this.launch = functionLaunch;
    }

    /**
     * Takes the launch before the position, unlike the four-argument constructor, and fixes mode
     * to 2, which is the launching branch.
     */
    public GridItemClickListener(LaunchGridAdapter launchGridAdapter, FunctionLaunch functionLaunch, int position) {
        this.mode = 2;
        this.adapter = launchGridAdapter;
        this.launch = functionLaunch;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                LaunchGridAdapter launchGridAdapter = this.adapter;
                TrackReporter.trackShortcutsEditClick();
                // With a null listener the tap does nothing beyond the tracking call.
                LaunchGridAdapter$OnClickListener onClickListener = launchGridAdapter.clickListener;
                if (onClickListener != null) {
                    onClickListener.onItemClick(this.position, this.launch);
                    return;
                }
                return;
            }
            case 1: {
                LaunchGridAdapter launchGridAdapter = this.adapter;
                TrackReporter.trackShortcutsEditClick();
                if (launchGridAdapter.editMode) {
                    LaunchGridAdapter$OnClickListener onClickListener = launchGridAdapter.clickListener;
                    if (onClickListener != null) {
                        onClickListener.onItemClick(this.position, this.launch);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                LaunchGridAdapter launchGridAdapter = this.adapter;
                TrackReporter.trackShortcutsEditClick();
                if (launchGridAdapter.editMode) {
                    LaunchGridAdapter$OnClickListener onClickListener = launchGridAdapter.clickListener;
                    if (onClickListener != null) {
                        onClickListener.onItemClick(this.position, this.launch);
                        return;
                    }
                    return;
                }
                // Reached only outside edit mode; the tracking call after it reports the same
                // launch item.
                ShortcutsManager.getInstance(view.getContext().getApplicationContext()).clickItem(this.launch);
                TrackReporter.trackGetAppsShortcutClick(this.launch);
                return;
            }
        }
    }
}

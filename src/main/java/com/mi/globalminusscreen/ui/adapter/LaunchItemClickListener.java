/*
 * Handles taps in the launch grid, with the behavior chosen by type: 0 for the select mark, 1 for
 * a gadget view and 2 for a plain icon. Every tap is first tracked as a shortcuts edit click. It
 * is then forwarded to the adapter's clickListener, or, for type 2 outside editing, opened through
 * ShortCutsManager. adapter.editing is read when the tap happens, not when the cell is bound.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;

import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.track.TrackReporter;

public final class LaunchItemClickListener implements View.OnClickListener {

    public final int type;
    public final LaunchGridAdapter adapter;
    public final int position;
    public final FunctionLaunch launch;

    public LaunchItemClickListener(LaunchGridAdapter launchGridAdapter, int i, FunctionLaunch functionLaunch, int i2) {
        this.type = i2;
        this.adapter = launchGridAdapter;
        this.position = i;
        this.launch = functionLaunch;
    }

    /**
     * The argument order differs from the four-argument constructor, with the launch before the
     * position, and the type is always 2.
     */
    public LaunchItemClickListener(LaunchGridAdapter launchGridAdapter, FunctionLaunch functionLaunch, int i) {
        this.type = 2;
        this.adapter = launchGridAdapter;
        this.launch = functionLaunch;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                LaunchGridAdapter adapter = this.adapter;
                TrackReporter.trackShortcutsEditClick();
                LaunchGridAdapter$OnClickListener listener = adapter.clickListener;
                // A null clickListener drops the tap after it has been tracked.
                if (listener != null) {
                    listener.onItemClick(position, this.launch);
                }
                return;
            }
            case 1: {
                LaunchGridAdapter adapter = this.adapter;
                TrackReporter.trackShortcutsEditClick();
                if (adapter.editing) {
                    LaunchGridAdapter$OnClickListener listener = adapter.clickListener;
                    if (listener != null) {
                        FunctionLaunch launch = this.launch;
                        listener.onItemClick(position, launch);
                    }
                }
                return;
            }
            default: {
                LaunchGridAdapter adapter = this.adapter;
                TrackReporter.trackShortcutsEditClick();
                boolean editing = adapter.editing;
                FunctionLaunch launch = this.launch;
                // Outside editing, a plain icon tap opens the launch and records the click. During
                // editing it goes to clickListener, as the other types do.
                if (!editing) {
                    ShortCutsManager.getInstance(adapter.application).clickItem(launch);
                    TrackReporter.trackGetAppsShortcutClick(launch);
                } else {
                    LaunchGridAdapter$OnClickListener listener = adapter.clickListener;
                    if (listener != null) {
                        listener.onItemClick(position, launch);
                    }
                }
                return;
            }
        }
    }
}

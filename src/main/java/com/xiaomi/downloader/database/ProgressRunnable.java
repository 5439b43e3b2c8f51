/*
 * Carries a progress snapshot and the listener meant to get it, so the refresh can run later on
 * whichever thread runs this object.
 */
package com.xiaomi.downloader.database;

import com.xiaomi.downloader.ProgressInfo;
import com.xiaomi.downloader.RefreshListener;

public final class ProgressRunnable implements Runnable {

    public final int action;

    public final ProgressInfo progressInfo;

    public final RefreshListener refreshListener;

    public ProgressRunnable(RefreshListener refreshListener,  ProgressInfo progressInfo, int action) {
        this.action = action;
        this.refreshListener = refreshListener;
        this.progressInfo = progressInfo;
    }


    @Override
    public final void run() {
        // Each action hands the snapshot to the listener, if one is registered, as SuperTask's
        // posts do.
        switch (action) {
            // Every action value, 0 or any other, makes the same onRefresh call, and with no
            // listener the snapshot is dropped.
            case 0:
                if (refreshListener != null) refreshListener.onRefresh(progressInfo);
                break;
            default:
                if (refreshListener != null) refreshListener.onRefresh(progressInfo);
        }
    }
}

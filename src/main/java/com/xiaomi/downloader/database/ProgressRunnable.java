package com.xiaomi.downloader.database;

import com.xiaomi.downloader.ProgressInfo;
import com.xiaomi.downloader.RefreshListener;

/**
 * Carries a listener, a progress snapshot and an action code so the notification can run later.
 */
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
        // Action 0 calls notifyProgress. Every other value, not just 1, falls through to
        // notifyProgressChanged.
        switch (action) {
            case 0:
                SuperTask.notifyProgress(refreshListener, progressInfo);
                break;
            default:
                SuperTask.notifyProgressChanged(refreshListener, progressInfo);
        }
    }
}

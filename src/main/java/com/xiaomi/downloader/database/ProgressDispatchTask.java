package com.xiaomi.downloader.database;

import com.xiaomi.downloader.ProgressInfo;
import com.xiaomi.downloader.RefreshListener;

/**
 * Carries a listener and a progress snapshot so the callback fires whenever this Runnable is
 * executed.
 */
public final class ProgressDispatchTask implements Runnable {
    public final int kind;
    public final RefreshListener listener;
    public final ProgressInfo progressInfo;

    public ProgressDispatchTask(RefreshListener refreshListener, ProgressInfo progressInfo, int kind) {
        this.kind = kind;
        this.listener = refreshListener;
        this.progressInfo = progressInfo;
    }

    @Override
    public final void run() {
        // kind picks which SuperTask callback receives the progress
        switch (this.kind) {
            case 0:
                SuperTask.runRefreshUiProgress(this.listener, this.progressInfo);
                return;
            // Any kind other than 0 is treated as a delete notice, not just one specific value.
            default:
                SuperTask.runNotifyDeleted(this.listener, this.progressInfo);
                return;
        }
    }
}

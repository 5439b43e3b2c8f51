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
        // kind 0 is SuperTask.refreshUiProgress's post, any other kind notifyDeleted's; both hand
        // the snapshot to the listener, if one is registered.
        switch (this.kind) {
            case 0:
                if (this.listener != null) this.listener.onRefresh(this.progressInfo);
                return;
            default:
                if (this.listener != null) this.listener.onRefresh(this.progressInfo);
                return;
        }
    }
}

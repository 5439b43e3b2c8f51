/*
 * Cancels a ProgressiveDownloader as a Runnable, so the cancel can run on another thread, with the
 * cancel path chosen by an integer action code fixed at construction.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cache;

import androidx.media3.exoplayer.offline.ProgressiveDownloader;

public final class DownloadCancelTask implements Runnable {
    public final int action;
    public final ProgressiveDownloader downloader;

    public DownloadCancelTask(ProgressiveDownloader progressiveDownloader, int action) {
        this.action = action;
        this.downloader = progressiveDownloader;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        ProgressiveDownloader progressiveDownloader = this.downloader;
        // Code 0 goes to the idle downloader's logging cancel, and any other value goes to
        // PreloadRegistry.
        switch (action) {
            case 0:
                IdleCacheDownloader.cancelQuietly(progressiveDownloader);
                return;
            default:
                PreloadRegistry.cancelDownloader(progressiveDownloader);
                return;
        }
    }
}

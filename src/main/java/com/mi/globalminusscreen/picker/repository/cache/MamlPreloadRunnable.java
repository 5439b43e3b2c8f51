/*
 * A Runnable that delivers one download outcome for a key to its listener when run, with the
 * outcome chosen by the type fixed at construction, so it can be posted to any thread or executor.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Type 1 reports the MAML as available; any other type reports a failed download.
 */
public final class MamlPreloadRunnable implements Runnable {
    public final int type;
    public final String key;
    public final OnMamlDownloadListener listener;

    public MamlPreloadRunnable(String key, OnMamlDownloadListener listener, int type) {
        this.type = type;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (type) {
            // Type 0 and any type other than 1 take the same failure path.
            case 0:
                PickerCacheManager.notifyDownloadFailed(this.key, this.listener);
                return;
            case 1:
                MethodRecorder.i(14246);
                if (this.listener != null) {
                    this.listener.onAvailable();
                    // The key is removed from the shared downloadingProductIds collection only
                    // when a listener exists, so with a null listener the key stays there.
                    PickerCacheManager.downloadingProductIds.remove(this.key);
                }
                MethodRecorder.o(14246);
                return;
            default:
                PickerCacheManager.notifyDownloadFailed(this.key, this.listener);
                return;
        }
    }
}

/*
 * Runnable that either reports a download failure for a key or tells the listener the MAML is
 * available, depending on the mode. Mode 1 signals availability, while mode 0 and every other
 * value report failure through PickerCacheManager.notifyDownloadFail.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class MamlDownloadTask implements Runnable {
    public final int mode;
    public final String key;
    public final OnMamlDownloadListener listener;

    public MamlDownloadTask(String key, OnMamlDownloadListener notifyCallback, int mode) {
        this.mode = mode;
        this.key = key;
        this.listener = notifyCallback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PickerCacheManager.notifyDownloadFail(key, listener);
                return;
            case 1:
                MethodRecorder.i(10148);
                OnMamlDownloadListener notifyCallback = this.listener;
                // The key leaves PickerCacheManager.downloadingIds only when a listener exists;
                // with a null listener it stays there.
                if (notifyCallback != null) {
                    notifyCallback.onAvailable();
                    PickerCacheManager.downloadingIds.remove(key);
                }
                MethodRecorder.o(10148);
                return;
            default:
                PickerCacheManager.notifyDownloadFail(key, listener);
        }
    }
}

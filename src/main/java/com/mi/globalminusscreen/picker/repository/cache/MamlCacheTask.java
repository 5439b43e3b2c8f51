/*
 * Runs the final step of one product's MAML download, chosen by mode: mode 1 tells the listener
 * the content is available and removes the product from PickerCacheManager.downloadingIds, while 0
 * and every other value go to PickerCacheManager.failDownload.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class MamlCacheTask implements Runnable {
    public final OnMamlDownloadListener listener;
    public final String productId;
    public final int mode;
    public MamlCacheTask(String productId, OnMamlDownloadListener listener, int mode) {
        this.mode = mode;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Only mode 1 counts as success; for example, mode 2 falls to the default branch and is
        // handled the same as 0.
        switch (mode) {
            case 0:
                PickerCacheManager.failDownload(productId, listener);
                break;
            case 1:
                MethodRecorder.i(13119);
                // With a null listener the id is not removed from downloadingIds, because the
                // removal happens only inside this check.
                if (listener != null){
                    listener.onAvailable();
                    PickerCacheManager.downloadingIds.remove(productId);
                }
                MethodRecorder.o(13119);
                break;
            default:
                PickerCacheManager.failDownload(productId, listener);
                break;
        }
    }
}

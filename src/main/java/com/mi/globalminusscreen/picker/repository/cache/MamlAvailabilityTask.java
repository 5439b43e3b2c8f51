/*
 * Runnable that delivers a maml download outcome to a listener, picked by action. Action 1 reports
 * availability and drops the product id from PickerCacheManager.downloadingIds; every other value
 * goes to notifyDownloadFailed.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class MamlAvailabilityTask implements Runnable {
    public final String productId;
    public final OnMamlDownloadListener listener;
    public final int action;

    public MamlAvailabilityTask(String productId, OnMamlDownloadListener listener, int i) {
        this.action = i;
        this.productId = productId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                PickerCacheManager.notifyDownloadFailed(this.productId, this.listener);
                return;
            case 1:
                MethodRecorder.i(8528);
                OnMamlDownloadListener listener = this.listener;
                // With a null listener nothing is reported and the product id stays in
                // downloadingIds.
                if (listener != null) {
                    listener.onAvailable();
                    PickerCacheManager.downloadingIds.remove(this.productId);
                }
                MethodRecorder.o(8528);
                return;
            default:
                PickerCacheManager.notifyDownloadFailed(this.productId, this.listener);
                return;
        }
    }
}

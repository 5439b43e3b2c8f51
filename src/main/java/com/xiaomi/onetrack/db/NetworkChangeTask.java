/*
 * Resets the upload timers when connectivity changes. It first cancels everything pending on the
 * given handler. If the network is available, it then schedules message types 0, 1 and 2, each
 * delayed by its own upload interval.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.project.CaptureCallbackRegistry;
import app.util4.Logger2;

class NetworkChangeTask implements Runnable {
    final HttpResponse handler;
    final boolean networkAvailable;

    public NetworkChangeTask(HttpResponse httpResponse, boolean z) {
        this.handler = httpResponse;
        this.networkAvailable = z;
    }

    @Override
    public void run() {
        this.handler.cancelAll();
        try {
            if (this.networkAvailable) {
                for (int i : new int[]{0, 1, 2}) {
                    int uploadInterval = CaptureCallbackRegistry.getUploadInterval(i);
                    // The hasMessages check skips a type that is already queued, so a type never
                    // gets a second timer.
                    if (!this.handler.hasMessages(i)) {
                        this.handler.sendEmptyMessageDelayed(i, uploadInterval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log("UploadTimer", "netReceiver error: " + e);
        }
    }
}

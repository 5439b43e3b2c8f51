/*
 * Runnable that shows a toast from a string resource, chosen by mode. Mode 0 first runs
 * SystemHelpers.powerCleanup and then shows the cleanup result toast for messageRes; any other
 * mode just shows messageRes as a plain toast.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.content.Context;
import android.widget.Toast;

public final class ShortcutsTaskRunnable implements Runnable {
    public final int mode;
    public final Context context;
    public final int messageRes;

    public ShortcutsTaskRunnable(Context context, int messageRes, int mode) {
        this.mode = mode;
        this.context = context;
        this.messageRes = messageRes;
    }

    @Override
    public final void run() {
        int messageRes = this.messageRes;
        Context context = this.context;
        switch (this.mode) {
            case 0:
                io.sentry.config.SystemHelpers.powerCleanup();
                io.sentry.config.SystemHelpers.showCleanupResultToast(messageRes, context);
                return;
            default:
                Toast.makeText(context, messageRes, 0).show();
                return;
        }
    }
}

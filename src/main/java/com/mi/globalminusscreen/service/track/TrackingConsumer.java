/*
 * Callback for walking key/value pairs, as with Map.forEach, where mode picks the action: log an
 * analytics event, clear a pending image request, or debug-print submitted or running download
 * tasks.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;

import app.download.DownloadTask;

import util.AppLog;

import java.util.function.BiConsumer;

public final class TrackingConsumer implements BiConsumer {
    public final int mode;

    public TrackingConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object key, Object value) {
        switch (this.mode) {
            case 0:
                // The key is used as the event name and the value as its Bundle of parameters.
                AnalyticsTracker.getInstance().logEvent((Bundle) value, (String) key);
                return;
            case 1:
                com.bumptech.glide.request.Request request = ((com.bumptech.glide.request.target.c_2) value).getRequest();
                // A target with no request is skipped.
                if (request != null) {
                    request.clear();
                    return;
                }
                return;
            // Mode 2 and all higher modes differ only in the label printed to the log, submitted
            // versus running.
            case 2:
                AppLog.debugFormat("ValvaLorManager", "mSubmitTasks : key = " + (String) key,
                        new Object[]{" value = " + ((DownloadTask) value)});
                return;
            default:
                String runningKey = (String) key;
                AppLog.debugFormat("ValvaLorManager", "mRunningTasks : key = " + runningKey,
                        new Object[]{" value = " + ((DownloadTask) value)});
                return;
        }
    }
}

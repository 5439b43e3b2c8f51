/*
 * Binder for the download service that holds the service weakly, so the binder alone does not keep
 * the service alive.
 */
package com.mi.globalminusscreen.valvalor.service;

import android.os.Binder;

import java.lang.ref.WeakReference;

public final class DownloadBinder extends Binder {
    public final WeakReference<DownloadService> serviceRef;

    public DownloadBinder(DownloadService service) {
        this.serviceRef = new WeakReference<>(service);
    }
}

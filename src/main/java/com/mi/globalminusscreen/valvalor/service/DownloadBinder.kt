/*
 * Binder exposing its DownloadService through a weak reference, so the binder alone does not keep
 * the service reachable.
 */
package com.mi.globalminusscreen.valvalor.service

import android.os.Binder
import java.lang.ref.WeakReference

class DownloadBinder(downloadService: DownloadService) : Binder() {
    val serviceRef: WeakReference<DownloadService>
    init {
        serviceRef = WeakReference(downloadService)
    }
}

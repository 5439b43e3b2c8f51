/*
 * Reports one successful download as the analytics event maml_super_download_success. The
 * constructor captures the widget name, download source, time and file size, and run builds a
 * Bundle of string parameters from them plus the current network type. run hands the Bundle to
 * AnalyticsTracker and, only when debug logging is on, also logs it as JSON. Each instance reports
 * exactly the values it was built with, so it can be queued and run later.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.utils.CommonUtils;

public final class DownloadSuccessTrack implements Runnable {
    public final String widgetName;
    public final String downloadFrom;
    public final long downloadTime;
    public final long downloadFileSize;
    public final String downloadFileSizeFormat;

    public DownloadSuccessTrack(long downloadTime, String widgetName, String downloadFrom, long downloadFileSize, String downloadFileSizeFormat) {
        this.widgetName = widgetName;
        this.downloadFrom = downloadFrom;
        this.downloadTime = downloadTime;
        this.downloadFileSize = downloadFileSize;
        this.downloadFileSizeFormat = downloadFileSizeFormat;
    }

    @Override
    public void run() {
        MethodRecorder.i(4393);
        Bundle bundle = new Bundle();
        MethodRecorder.i(4390);
        String str = this.widgetName;
        // A null or empty widget name is reported as "unKnown", so widget_name is never blank in
        // the event.
        if (TextUtils.isEmpty(str)) {
            str = "unKnown";
        }
        bundle.putString("widget_name", str);
        bundle.putString("network_type", CommonUtils.getNetworkType(PAApplication.getInstance()));
        bundle.putString("download_from", this.downloadFrom);
        MethodRecorder.o(4390);
        // Time and size are sent as decimal text, for example a size of 1048576 becomes "1048576",
        // so every value in the bundle is a String.
        bundle.putString("download_time", String.valueOf(this.downloadTime));
        bundle.putString("download_file_size", String.valueOf(this.downloadFileSize));
        bundle.putString("download_file_size_format", this.downloadFileSizeFormat);
        AnalyticsTracker.getInstance().logEvent(bundle, "maml_super_download_success");
        if (Logger2.isDebugEnabled()) {
            // A failure while converting the bundle to JSON is caught and printed, so debug
            // logging cannot abort run after the event has already been logged.
            try {
                Logger2.debug("DownloadTrack", "maml_super_download_success : " + com.bumptech.glide.BaseRequestCallback.bundleToJson(bundle));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        MethodRecorder.o(4393);
    }
}

/*
 * Tracks one MAML download from start to finish for a single key. onStart stores the start time in
 * the shared timestamps array, and onSuccess reads it back to report the download duration. On
 * success, the listener is told first; then the downloaded file is moved to targetPath, and
 * further work goes to the task pool. A missing file or path, or onFail, reports the failure
 * through PickerCacheManager.notifyDownloadFailed.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import androidx.camera.core.p0_2;

import com.mi.globalminusscreen.request.download.DownloadListener;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.util4.TaskExecutor;
import app.download.ValvaLorManager;

import java.io.File;

import app.widget.RecorderUtils;

public final class MamlDownloadListener implements DownloadListener {
    /**
     * Only index 0 is used: onStart writes the start time and onSuccess subtracts it, so onStart
     * must run first or the reported duration is measured from whatever the array already held.
     */
    public final long[] timestamps;
    public final String key;
    public final OnMamlDownloadListener listener;
    public final String tmpPath;
    public final String targetPath;

    public MamlDownloadListener(long[] timestamps, String key, OnMamlDownloadListener listener, String tmpPath, String targetPath) {
        this.timestamps = timestamps;
        this.key = key;
        this.listener = listener;
        this.tmpPath = tmpPath;
        this.targetPath = targetPath;
    }

    @Override
    public final void onStart() {
        MethodRecorder.i(14120);
        timestamps[0] = System.currentTimeMillis();
        TrackReporter.trackDownloadStart(key);
        MethodRecorder.o(14120);
    }

    @Override
    public final void onProgress(long current, long total) {
    }

    @Override
    public final void onSuccess(File file) {
        MethodRecorder.i(14121);
        // Removes this key's registration from the download manager before anything else runs for
        // the finished download.
        ValvaLorManager.getInstance().unregisterListener(this.key);
        TrackReporter.trackDownloadSuccess(System.currentTimeMillis() - timestamps[0], this.key);
        MethodRecorder.i(14244);
        if (listener != null) {
            // The listener hears success as soon as the download completes, before the file is
            // checked or moved, so the checks below can still send a failure to the same listener.
            listener.onDownloadSuccess();
        }
        MethodRecorder.o(14244);
        MethodRecorder.i(14241);
        // The downloaded file must exist and tmpPath must be non-empty. Both checks lead to the
        // same error branch, and tmpPath is only passed on to the pool task, not used here.
        if (file.exists() && !TextUtils.isEmpty(tmpPath)) {
            String targetPath = this.targetPath;
            if (!TextUtils.isEmpty(targetPath)) {
                File targetFile = new File(targetPath);
                // Any file already at the target is deleted first. The renameTo result is only
                // logged, so a failed rename still lets the pool task be submitted.
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                AppLog.debug("PickerCacheManager", "unzip: rename result is " + file.renameTo(targetFile) + ", " + targetFile.toString());
                MethodRecorder.i(14242);
                // The remaining work is handed to the executor pool with tmpPath, key, listener
                // and targetPath, so this callback returns without waiting for it.
                TaskExecutor.executeOnPool(new p0_2(this.tmpPath, this.key, this.listener, targetPath, 11));
                MethodRecorder.o(14242);
                MethodRecorder.o(14241);
            } else {
                AppLog.error("PickerCacheManager", "unzip : illegal tmpFile or size!");
                PickerCacheManager.notifyDownloadFailed(this.key, this.listener);
                MethodRecorder.o(14241);
            }
        } else {
            AppLog.error("PickerCacheManager", "unzip : illegal tmpFile or size!");
            PickerCacheManager.notifyDownloadFailed(this.key, this.listener);
            MethodRecorder.o(14241);
        }
        MethodRecorder.o(14121);
    }

    @Override
    public final void onFail(int i, String str) {
        StringBuilder builder = RecorderUtils.newRecordedBuilder(14122, "preload maml fail: ");
        dramerex.h.y(builder, key, ", code = ", i, ", msg = ");
        AppLog.error("PickerCacheManager", builder.append(str).toString());
        PickerCacheManager.notifyDownloadFailed(key, listener);
        // The failure message is capped at 50 characters for tracking: a 70-character message is
        // cut to its first 50, and a null or empty one is sent as an empty string.
        TrackReporter.trackEventPair(key, !TextUtils.isEmpty(str) ? (str.length() <= 50 ? str : str.substring(0, 50)) : "");
        MethodRecorder.o(14122);
    }
}

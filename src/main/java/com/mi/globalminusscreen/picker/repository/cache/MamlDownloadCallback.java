/*
 * Download listener for a MAML package. On failure it logs and tracks the error; onStart stamps
 * the start time; on success it finishes the download task, notifies the listener, moves the file
 * to the target path and hands the rest to a TaskRunnable on the pool. Both failure paths report
 * through PickerCacheManager.notifyDownloadFail with the same key and listener. The start time
 * sits in a one-element array so onStart and onSuccess read the same value, and onStart must run
 * first for the reported duration to mean anything.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import app.widget.RecorderUtils;
import app.download.DownloadManager;
import app.widget.card.TaskRunnable;
import app.util4.TaskExecutor;
import app.util4.Logger2;

import android.text.TextUtils;

import com.mi.globalminusscreen.request.download.DownloadListener;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;

public final class MamlDownloadCallback implements DownloadListener {
    public final String key;
    public final String unzipDir;
    public final OnMamlDownloadListener listener;
    /**
     * One-element array holding the start time in milliseconds. onStart writes it and onSuccess
     * reads it, and the constructor's caller keeps a reference to the same array.
     */
    public final long[] startTimes;
    public final String targetPath;

    public MamlDownloadCallback(long[] startTimes,
                                String key, OnMamlDownloadListener callback,
                                String unzipDir, String targetPath) {
        this.startTimes = startTimes;
        this.key = key;
        this.listener = callback;
        this.unzipDir = unzipDir;
        this.targetPath = targetPath;
    }

    @Override
    public final void onFail(int code, final String str) {
        StringBuilder builder = RecorderUtils.newRecordedBuilder(10153, "preload maml fail: ");
        dramerex.h.y(builder, this.key, ", code = ", code, ", msg = ");
        builder.append(str);
        Logger2.error("PickerCacheManager", builder.toString());
        PickerCacheManager.notifyDownloadFail(this.key, this.listener);
        // Track at most the first 50 characters of the message
        String tmpMsg = TextUtils.isEmpty(str) ? "" : str.length() > 50 ? str.substring(0, 50) : str;
        // A null or empty message is tracked as an empty string.
        TrackReporter.postTrackWithParams(this.key, tmpMsg);
        MethodRecorder.o(10153);
    }

    @Override
    public final void onProgress(long current, long total) {
    }

    @Override
    public final void onStart() {
        MethodRecorder.i(10151);
        this.startTimes[0] = System.currentTimeMillis();
        TrackReporter.trackDownloadStart(key);
        MethodRecorder.o(10151);
    }

    @Override
    public final void onSuccess(File file) {
        MethodRecorder.i(10152);
        // The task is finished in DownloadManager before any check, so it stays finished even when
        // the later validation fails.
        DownloadManager.getInstance().finishTask(this.key);
        // Elapsed time is now minus the onStart stamp; for example, a start of 1,000 and a now of
        // 4,500 reports 3,500 ms.
        TrackReporter.trackDownloadSuccess(System.currentTimeMillis() - this.startTimes[0], this.key);
        MethodRecorder.i(10146);
        OnMamlDownloadListener notifyCallback = this.listener;
        // onDownloadSuccess fires before the file and paths are checked, so a listener can receive
        // a success and then a fail notification.
        if (notifyCallback != null) {
            notifyCallback.onDownloadSuccess();
        }
        MethodRecorder.o(10146);
        MethodRecorder.i(10143);
        final String zipPath = this.unzipDir;
        String targetPath = this.targetPath;
        // Continuing requires that the downloaded file exists and that both the unzip directory
        // and the target path are non-empty; otherwise nothing is moved or queued.
        if (!file.exists() || TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(targetPath)) {
            Logger2.error("PickerCacheManager", "unzip : illegal tmpFile or size!");
            PickerCacheManager.notifyDownloadFail(this.key, this.listener);
            MethodRecorder.o(10143);
            MethodRecorder.o(10152);
            return;
        }
        File targetFile = new File(targetPath);
        // Any file already at the target path is deleted first so that renameTo can put the
        // download there.
        if (targetFile.exists()) {
            targetFile.delete();
        }
        // The rename result is only logged; the pool task is queued whether or not the move
        // succeeded.
        boolean renameSuccess = file.renameTo(targetFile);
        Logger2.debug("PickerCacheManager", "unzip: rename result is " + renameSuccess + ", " + targetFile.toString());
        MethodRecorder.i(10144);
        // The remaining work runs on a pool thread with the unzip directory, key, listener and
        // target path, so onSuccess returns without waiting for it.
        TaskExecutor.executeOnPool(new TaskRunnable(zipPath, this.key, this.listener, targetPath));
        MethodRecorder.o(10144);
        MethodRecorder.o(10143);
        MethodRecorder.o(10152);
    }

}

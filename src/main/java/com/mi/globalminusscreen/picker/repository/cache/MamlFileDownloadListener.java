/*
 * Turns the callbacks for one MAML package download into tracking events, listener notifications
 * and the unzip step. onStart writes the start time into the one-element array, and onSuccess
 * later reads it to compute the elapsed time. onSuccess then releases the product id in
 * MamlDownloadManager, renames the temp file to targetPath and hands the unzip to a background
 * p0_2 task. onFail, and a missing temp file or path, both end in PickerCacheManager.failDownload.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import androidx.camera.core.p0_2;

import com.mi.globalminusscreen.request.download.DownloadListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.File;

import download.MamlDownloadManager;
import app.util5.AppLogger;
import app.util5.SeparateAppSearchHelper;
import com.mi.globalminusscreen.service.track.TrackReporter;

public final class MamlFileDownloadListener implements DownloadListener {
    public final String productId;
    /**
     * Slot 0 holds the start timestamp; the array field is final, but onStart can still write into
     * it.
     */
    public final long[] startTime;
    public final OnMamlDownloadListener listener;
    public final String unzipDir;
    public final String targetPath;

    public MamlFileDownloadListener(long[] startTime, String productId, OnMamlDownloadListener listener,
                             String unzipDir, String targetPath) {
        this.startTime = startTime;
        this.productId = productId;
        this.listener = listener;
        this.unzipDir = unzipDir;
        this.targetPath = targetPath;
    }

    @Override
    public void onStart() {
        MethodRecorder.i(12998);
        startTime[0] = System.currentTimeMillis();

        TrackReporter.trackDownloadStart(productId);

        MethodRecorder.o(12998);
    }

    @Override
    public void onProgress(long totalLength, long finishedLength) {

    }

    @Override
    public void onSuccess(File tmpFile) {
        MethodRecorder.i(12999);
        MamlDownloadManager downloader = MamlDownloadManager.getInstance();
        downloader.releaseProductId(productId);

        // Elapsed time is now minus slot 0; for example, a start of 1000 and a now of 4500 give
        // 3500 ms.
        long delta = System.currentTimeMillis() - startTime[0];
        TrackReporter.trackDownloadSuccess(delta, productId);

        MethodRecorder.i(13117);
        // The listener is told of success before the file check, so it can get onDownloadSuccess
        // and then a failDownload from the branch below.
        if (listener != null) {
            listener.onDownloadSuccess();
        }
        MethodRecorder.o(13117);

        MethodRecorder.i(13114);
        //解压操作
        if (tmpFile.exists() && !TextUtils.isEmpty(unzipDir)
                && !TextUtils.isEmpty(targetPath)) {

            File zipFile = new File(targetPath);
            // Any old file at targetPath is deleted first; the rename result is only logged, and
            // the unzip is scheduled either way.
            if (zipFile.exists()) {
                zipFile.delete();
            }

            boolean success = tmpFile.renameTo(zipFile);

            AppLogger.debug("PickerCacheManager", "unzip: rename result is " + success
                    + ", " + zipFile.toString());

            MethodRecorder.i(13115);
            // The unzip runs off the calling thread; the task gets the unzip directory, product
            // id, listener, archive path and the constant 10.
            SeparateAppSearchHelper.executeOnBackground(new p0_2(unzipDir
                    , productId
                    , listener
                    , targetPath
                    , 10));
            MethodRecorder.o(13115);
            MethodRecorder.o(13114);
        } else {
            //下载或解压异常
            AppLogger.error("PickerCacheManager", "unzip : illegal tmpFile or size!");
            PickerCacheManager.failDownload(productId, listener);
            MethodRecorder.o(13114);
        }

        MethodRecorder.o(12999);
    }

    @Override
    public void onFail(int statusCode, String errorMsg) {
        MethodRecorder.i(13000);

        // Tracking gets at most the first 50 characters of the error message, or an empty string
        // when the message is null or empty; the log line keeps the full message.
        String postfix = "";
        if (!TextUtils.isEmpty(errorMsg)) {
            postfix = errorMsg;
            if (postfix.length() > 50) {
                postfix = postfix.substring(0, 50);
            }
        }

        AppLogger.error("PickerCacheManager", "preload maml fail: "
                + productId + ", "
                + "code = " + statusCode + ", "
                + "msg = " + errorMsg);

        PickerCacheManager.failDownload(productId, listener);

        TrackReporter.postTrackWithParams(productId, postfix);

        MethodRecorder.o(13000);
    }
}

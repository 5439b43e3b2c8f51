/*
 * Callbacks for a download's lifecycle: start, progress against a total, pause, success with the
 * task info, error, or cancel.
 */
package com.mi.globalminusscreen.request.download;

import com.mi.globalminusscreen.download.DownloadException;

import app.download.DownloadTaskInfo;

public interface DownloadListener {
    void onStart();

    /**
     * The interface fixes no unit for progress and total, only that they are paired.
     */
    void onProgress(long progress, long total);

    void onPause();

    void onSuccess(DownloadTaskInfo downloadTask);

    void onError(DownloadException e);

    void onCancel();
}

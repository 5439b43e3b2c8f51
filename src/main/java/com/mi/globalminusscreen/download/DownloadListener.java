/*
 * Declares the callbacks a download task reports through: start, byte progress, error, cancel,
 * success, finish, and an unzip phase.
 */
package com.mi.globalminusscreen.download;

import app.download.DownloadTaskInfo;

public interface DownloadListener {
    void onStart();

    void onProgress(long current, long total);

    void onError(DownloadException e);

    void onCancel();

    void onSuccess(DownloadTaskInfo downloadTaskInfo);

    void onFinish();

    void onUnzipStart();

    void onUnzipEnd();
}

/*
 * Implements every DownloadListener callback as an empty method, so a subclass overrides only the
 * events it needs; being abstract, it cannot be instantiated directly.
 */
package com.mi.globalminusscreen.download;

import app.download.DownloadTaskInfo;

public abstract class DefaultDownloadListener implements DownloadListener {
    @Override
    public void onStart() {}

    @Override
    public void onProgress(long current, long total) {}

    @Override
    public void onError(DownloadException e) {}

    @Override
    public void onCancel() {}

    @Override
    public void onSuccess(DownloadTaskInfo downloadTaskInfo) {}

    @Override
    public void onFinish() {}

    @Override
    public void onUnzipStart() {}

    @Override
    public void onUnzipEnd() {}

}

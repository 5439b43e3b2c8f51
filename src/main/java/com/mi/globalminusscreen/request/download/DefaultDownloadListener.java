/*
 * Gives empty bodies for every DownloadListener callback, so a subclass overrides only the events
 * it handles; the class stays abstract.
 */
package com.mi.globalminusscreen.request.download;

import com.mi.globalminusscreen.download.DownloadException;

import app.download.DownloadTaskInfo;

public abstract class DefaultDownloadListener implements DownloadListener {
    @Override
    public void onProgress(long progress, long total) {}

    @Override
    public void onStart() {}

    @Override
    public void onPause() {}

    @Override
    public void onError(DownloadException e) {}

    @Override
    public void onCancel() {}

    @Override
    public void onSuccess(DownloadTaskInfo downloadTask) {}
}

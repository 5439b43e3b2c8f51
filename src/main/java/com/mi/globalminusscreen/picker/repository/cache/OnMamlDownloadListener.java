/*
 * Base download listener whose callbacks all do nothing, so subclasses override only the events
 * they need. PickerDownloadListener overrides every callback except onProgress.
 */
package com.mi.globalminusscreen.picker.repository.cache;

public abstract class OnMamlDownloadListener implements BaseMamlDownloadListener {

    public void onStart() {

    }

    public void onDownloadSuccess() {
    }

    public void onAvailable() {
    }

    public void onProgress(long downloadedBytes, long totalBytes) {
    }

    public void onFail(String failPid, int failCode, String failMessage) {

    }
}

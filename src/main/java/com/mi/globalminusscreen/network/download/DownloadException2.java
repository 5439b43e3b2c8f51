package com.mi.globalminusscreen.network.download;

/**
 * 下载异常
 */
public final class DownloadException2 extends DownloadStatus {

    /**
     * Adds no fields; instances hold only what DownloadStatus itself provides.
     */
    @SuppressWarnings("unused")
    public DownloadException2(Exception e) {
    }

    public DownloadException2() {
    }

}

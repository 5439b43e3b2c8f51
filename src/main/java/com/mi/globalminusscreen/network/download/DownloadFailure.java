package com.mi.globalminusscreen.network.download;

/**
 * DownloadStatus subclass marking a failed download; it declares no fields.
 */
public final class DownloadFailure extends DownloadStatus {

    public DownloadFailure() {
    }

    public DownloadFailure(Exception exception){

    }

}

package com.mi.globalminusscreen.network.download;

import result.Outcome;

/**
 * Outcome subclass marking a failed download; it declares no fields.
 */
public final class DownloadFailure extends Outcome {

    public DownloadFailure() {
    }

    public DownloadFailure(Exception exception){

    }

}

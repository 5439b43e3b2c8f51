package com.mi.globalminusscreen.network.download;

import outcome.Outcome;

/**
 * 下载异常
 */
public final class DownloadException2 extends Outcome {

    /**
     * Adds no fields; instances hold only what Outcome itself provides.
     */
    @SuppressWarnings("unused")
    public DownloadException2(Exception e) {
    }

    public DownloadException2() {
    }

}

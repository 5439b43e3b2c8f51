/*
 * Defers one EHWebViewImpl page report so it can run later as a Runnable. It carries the view, url
 * and timestamp that the report needs.
 */
package com.dalrero.instantweb.webview;

/** Runs one of the EHWebViewImpl report callbacks, chosen by {@code mode}. */
public final class EHWebViewTask implements Runnable {
    public final int mode;
    public final EHWebViewImpl webView;
    public final long timestamp;
    public final String url;

    public EHWebViewTask(int mode, long timestamp, EHWebViewImpl webView, String url) {
        this.mode = mode;
        this.webView = webView;
        this.timestamp = timestamp;
        this.url = url;
    }

    @Override
    public final void run() {
        int i = this.mode;
        if (i == 0) {
            EHWebViewImpl.invokeReportWebPagePerf(this.webView, this.url, this.timestamp);
            return;
        }
        // Mode 1 reports page finished. Every mode other than 0 and 1 falls through to page
        // started, for example mode 2 or -1.
        if (i != 1) {
            EHWebViewImpl.invokeReportPageStarted(this.webView, this.url, this.timestamp);
        } else {
            EHWebViewImpl.invokeReportPageFinished(this.webView, this.url, this.timestamp);
        }
    }
}

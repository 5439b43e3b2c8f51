/*
 * Drives a FlexibleProgressBar's start, progress and finish once linked through
 * setLoadProgressbar.
 */
package com.dalrero.instantweb.webview.progressbar;

public interface ILoadProgressBarController {
    void finish(boolean isSuccess);

    void setLoadProgressbar(FlexibleProgressBar bar);

    void setProgress(int progress);

    void start();
}

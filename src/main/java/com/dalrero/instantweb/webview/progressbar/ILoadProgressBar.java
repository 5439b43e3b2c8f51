/*
 * Load events a progress bar receives, plus attaching the controller that drives it.
 */
package com.dalrero.instantweb.webview.progressbar;

public interface ILoadProgressBar {
    void notifyLoadFinish(boolean isSuccess);

    void notifyLoadStart();

    void notifyProgressChanged(int newProgress);

    void setController(ILoadProgressBarController mController);
}

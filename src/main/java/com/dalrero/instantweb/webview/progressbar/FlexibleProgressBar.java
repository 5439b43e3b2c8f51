/*
 * A progress view that passes page load events to an ILoadProgressBarController. The controller
 * then calls back start, setProgress and finish on this bar. setController links the two both ways
 * and must run before any notify call, otherwise throwIfControllerNull throws a RuntimeException.
 * The started flag lives from start until resetState, which the parent view runs after finishing.
 */
package com.dalrero.instantweb.webview.progressbar;

import android.content.Context;
import android.util.AttributeSet;

public class FlexibleProgressBar extends PageProgressView implements ILoadProgressBar {
    private ILoadProgressBarController mController;
    /**
     * Set by start and cleared by resetState; the controller reads it through isStarted to ignore
     * duplicate starts.
     */
    private boolean mIsStarted;

    public FlexibleProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void throwIfControllerNull() {
        if (this.mController != null) {
            return;
        }
        throw new RuntimeException("Controller is Null and FlexibleProgressBar must work with a ILoadProgressBarController. You may try ToolbarProgressBar that work without a Controller.");
    }

    /**
     * Success and failure both fill the bar to MAX_PROGRESS; reaching it makes the parent view
     * hide itself and reset.
     */
    public void finish(boolean isSuccess) {
        setProgress(PageProgressView.MAX_PROGRESS);
    }

    public boolean isStarted() {
        return this.mIsStarted;
    }

    @Override
    public void notifyLoadFinish(boolean isSuccess) {
        throwIfControllerNull();
        this.mController.finish(isSuccess);
    }

    @Override
    public void notifyLoadStart() {
        throwIfControllerNull();
        this.mController.start();
    }

    @Override
    public void notifyProgressChanged(int newProgress) {
        throwIfControllerNull();
        this.mController.setProgress(newProgress);
    }

    @Override
    public void resetState() {
        super.resetState();
        this.mIsStarted = false;
    }

    @Override
    public void setController(ILoadProgressBarController controller) {
        this.mController = controller;
        // Gives the controller a reference back to this bar, so its calls to start, setProgress
        // and finish reach this view.
        this.mController.setLoadProgressbar(this);
    }

    public void start() {
        this.mIsStarted = true;
        // The parent's setProgress never sets a target below the current progress, so this 0 does
        // not move the bar backwards.
        setProgress(0);
    }
}

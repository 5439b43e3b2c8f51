/*
 * Routes dialog callbacks from the gdpr listener interfaces to one ContentCenterActivity.
 * Dismissal records agreement through the AssistHolderController singleton and continues startup;
 * cancellation only closes the activity.
 */
package com.mi.globalminusscreen.service.newsfeed.newsflow;

import com.mi.globalminusscreen.gdpr.OnCancelListener;
import com.mi.globalminusscreen.gdpr.OnDismissListener;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.AssistHolderController;

/**
 * onDismiss calls onAgreePrivacy before setUp. Cancelling finishes the activity without setting
 * it up.
 */
public final class ContentCenterDialogListener implements OnDismissListener, OnCancelListener {

    /**
     * This activity is set once in the constructor, and both callbacks act on it, so one listener
     * serves one activity.
     */
    public final ContentCenterActivity activity;

    public ContentCenterDialogListener(ContentCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        MethodRecorder.i(3312);
        AssistHolderController.getInstance().onAgreePrivacy();
        activity.setUp();
        MethodRecorder.o(3312);
    }

    @Override
    public void onCancel() {
        MethodRecorder.i(3313);
        activity.finish();
        MethodRecorder.o(3313);
    }
}

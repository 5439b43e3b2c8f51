/*
 * Handles the end of a revoke request. It closes the progress dialog. When
 * PrivacyConsent.revokeSuccess was set true by the report task, it marks the privacy prompt as
 * needed again, turns off push sources and schedules a follow-up task.
 */
package com.mi.globalminusscreen.gdpr;

import android.app.Activity;
import android.content.Context;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.dispatch2.ActionTask;
import notification.NotificationUtil;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import miuix.appcompat.app.h0_2;

/**
 * Dismisses the revoke progress dialog and, if the revoke succeeded, resets the local privacy
 * state.
 */
public final class PrivacyRevokeCallbackImpl implements PrivacyRevokeCallback {
    @Override
    public final void onRevoke(h0_2 progressDialog) {
        MethodRecorder.i(9414);
        if (progressDialog != null) {
            int count = AboutIxbeNoActivity.clickCount;
            MethodRecorder.i(9587);
            Context context = progressDialog.getContext();
            // Dismissing is skipped when the dialog's context is a finishing activity, and any
            // exception from dismiss is swallowed.
            if (!((context instanceof Activity) && ((Activity) context).isFinishing())) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ignored) {
                }
            }
            MethodRecorder.o(9587);
        }
        // Read after RevokeReportTask.onPostExecute has set it, since that method assigns the flag
        // before it notifies callbacks.
        if (PrivacyConsent.revokeSuccess) {
            PrivacyConsent.setNeedShowPrivacy(true);
            com.bumptech.glide.PrefHelpers.putBoolean("privacy_is_need_show", true);
            Logger2.debug("PrivacyHelper", " revoke successed !!! ");
            try {
                // One try covers all four calls, so a throw in one skips those after it.
                PrivacyConsent.deleteFirebaseInstallation();
                NotificationUtil.closeFirebaseFcm(true);
                NotificationUtil.closeLocalPush(PAApplication.getInstance());
                NotificationUtil.closePelvaNor();
            } catch (Exception ignored) {
            }
            TaskExecutor.postDelayed(new ActionTask(22), 1000L);
        } else {
            Logger2.debug("PrivacyHelper", " revoke failed !!! ");
        }
        MethodRecorder.o(9414);
    }
}

/*
 * Finishes a privacy revoke for GDPRSettingFrag: it closes the dialog, then, while the fragment
 * still has an activity, acts on PrivacyConsent.revokeSuccess. On success it marks the consent
 * page as needed again, shuts down Firebase and the push channels, and schedules ActionTask(26)
 * one second later; on failure it only logs.
 */
package com.mi.globalminusscreen.gdpr;

import android.app.Activity;
import android.content.Context;

import app.dispatch2.ActionTask;
import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;
import notification.NotificationUtil;

import miuix.appcompat.app.h0_2;

import app.util4.Logger2;
import app.util4.TaskExecutor;

public final class RevokeResultCallback implements PrivacyRevokeCallback {
    public final GDPRSettingFrag fragment;

    @Override
    public final void onRevoke(h0_2 dialog) {
        MethodRecorder.i(9480);
        if (dialog != null) {
            int clickCount = GDPRSettingFrag.clickCount;
            MethodRecorder.i(9549);
            Context context = dialog.getContext();
            // A dialog whose activity is finishing is left alone, and any exception from isShowing
            // or dismiss is swallowed, so closing never stops the result handling below.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                MethodRecorder.o(9549);
            } else {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception unused) {
                }
                MethodRecorder.o(9549);
            }
        }
        GDPRSettingFrag gDPRSettingFrag = this.fragment;
        // A fragment detached from its activity skips the result entirely, including the need-show
        // flags.
        if (gDPRSettingFrag.getActivity() != null) {
            if (PrivacyConsent.revokeSuccess) {
                // Both the global need-show flag and privacy_is_need_show are set; the latter also
                // stops reportAgreeIds from sending.
                PrivacyConsent.setNeedShowPrivacy(true);
                com.bumptech.glide.PrefHelpers.putBoolean("privacy_is_need_show", true);
                Logger2.debug("PrivacyHelper", " revoke successed !!! ");
                try {
                    PrivacyConsent.deleteFirebaseInstallation();
                    NotificationUtil.closeFirebaseFcm(true);
                    NotificationUtil.closeLocalPush(PAApplication.getInstance());
                    NotificationUtil.closePelvaNor();
                } catch (Exception unused2) {
                }
                TaskExecutor.executeDelayed(new ActionTask(26), 1000L);
            } else {
                Logger2.debug("PrivacyHelper", " revoke failed !!! ");
            }
        }
        MethodRecorder.o(9480);
    }

    public RevokeResultCallback(GDPRSettingFrag gDPRSettingFrag) {
        this.fragment = gDPRSettingFrag;
    }
}

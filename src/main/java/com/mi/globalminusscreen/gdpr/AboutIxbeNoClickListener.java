/*
 * Handles button clicks for several dialogs owned by AboutIxbeNoActivity, with the action code
 * fixed at construction choosing what happens. Codes 0 and 1 close the update dialog and post an
 * analysis event. Code 2 shows a progress dialog and hands it to a pooled PrivacyDialogRunnable.
 * Code 3 turns personalized service off, and any other code puts the service switch back on. Codes
 * 2 and 3 check the network first and stop early with a toast when it is down, and every branch
 * brackets its work with MethodRecorder.i and o calls that use the same number.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.DialogInterface;
import android.widget.ProgressBar;

import util.AppLog;
import app.util4.TaskExecutor;
import app.utils.CommonUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.UrlPlaceholderUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.appcompat.app.h0_2;

public final class AboutIxbeNoClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1, 2 or 3, with any other value going to the default branch.
     */
    public final int action;
    /**
     * Most branches read this activity's dialogs, fields or resources, so it must be non-null when
     * those branches run.
     */
    public final AboutIxbeNoActivity activity;

    public AboutIxbeNoClickListener(final AboutIxbeNoActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and which arguments are ignored, so the same listener acts the same for any
        // button it is attached to.
        switch (action) {
            case 0:
                MethodRecorder.i(14450);
                activity.dismissExitDialog();
                MethodRecorder.i(14387);
                MethodRecorder.o(14387);
                activity.getApplicationContext();
                UrlPlaceholderUtils.postAnalysisEvent("AboutIxbeNoActivity", "click_about_screen_update_close");
                MethodRecorder.o(14450);
                return;
            case 1:
                MethodRecorder.i(14448);
                PAApplication.getInstance2();
                // Offline goes to SystemHelpers.openStorePage. Online creates a StepsUpdateHelper and stores it on the
                // activity. Both paths then log and dismiss the dialog.
                if (!AppUtils.isNetworkConnected()) {
                    io.sentry.config.SystemHelpers.openStorePage(activity.getApplicationContext());
                } else {
                    activity.mHealthUtil = new StepsUpdateHelper(activity);
                }
                MethodRecorder.i(14387);
                MethodRecorder.o(14387);
                activity.getApplicationContext();
                UrlPlaceholderUtils.postAnalysisEvent("AboutIxbeNoActivity", "click_about_screen_update_agree");
                activity.dismissExitDialog();
                MethodRecorder.o(14448);
                return;
            case 2:
                MethodRecorder.i(14395);
                PAApplication.getInstance2();
                // When offline, only a toast and a log line happen, and the method returns before
                // any dialog is built or tracking is reported.
                if (!AppUtils.isNetworkConnected()) {
                    CommonUtils.showToast(PAApplication.getInstance2(), R.string.dialog_no_network_toast);
                    AppLog.logDebug("PrivacyHelper", " revoke with out network !!! ");
                    MethodRecorder.o(14395);
                    return;
                }
                String message = activity.getResources().getString(R.string.pa_gdpr_revoke_settings_title);
                h0_2 dialog1 = new h0_2(activity);
                dialog1.setTitle("");
                dialog1.v(message);
                // The dialog's ProgressBar is made determinate only when the dialog exposes a
                // non-null one.
                ProgressBar progressBar = dialog1.k;
                if (progressBar != null)
                    progressBar.setIndeterminate(false);
                // The dialog is shown while it cannot be cancelled and is made cancelable right
                // after. Touches outside it still do not cancel it, and the null cancel listener
                // means a cancel runs no callback.
                dialog1.setCancelable(false);
                dialog1.setOnCancelListener(null);
                dialog1.show();
                dialog1.setCancelable(true);
                dialog1.setCanceledOnTouchOutside(false);
                // The dialog goes to PrivacyDialogRunnable with 0 on the thread pool, so that work
                // runs off this thread while the dialog stays on screen. The tracking event below
                // is reported right after scheduling, without waiting.
                TaskExecutor.executeOnPool(new PrivacyDialogRunnable(dialog1, 0));
                MethodRecorder.i(14386);
                MethodRecorder.o(14386);
                MethodRecorder.i(14387);
                MethodRecorder.o(14387);
                TrackReporter.trackElementClick("authorization_switch");
                MethodRecorder.o(14395);
                return;
            case 3:
                MethodRecorder.i(14318);
                PAApplication.getInstance2();
                // When offline, the switch is set back to checked so it keeps showing the service
                // as on, and the confirm dialog closes with no consent change.
                if (!AppUtils.isNetworkConnected()) {
                    AppLog.logDebug("AboutIxbeNoActivity", "mAuthRevokeDialog  setNegativeButton: isNetworkConnected = false");
                    CommonUtils.showToast(PAApplication.getInstance2(), R.string.dialog_no_network_toast);
                    activity.mServiceButton.setChecked(true);
                    activity.dismissConfirmDialog();
                    MethodRecorder.o(14318);
                    return;
                }
                AppLog.logDebug("AboutIxbeNoActivity", "mAuthRevokeDialog  setNegativeButton: setPersonalizedServiceEnabled");
                // Personalized service is disabled before ActionTask 25 is queued and the confirm
                // dialog is dismissed.
                PrivacyConsent.setPersonalizedServiceEnabled(false);
                TaskExecutor.executeOnPool(new app.dispatch2.ActionTask(25));
                activity.dismissConfirmDialog();
                MethodRecorder.o(14318);
                return;
            // Any action outside 0 to 3 re-checks the switch and closes the confirm dialog without
            // changing consent.
            default:
                MethodRecorder.i(14460);
                AppLog.logDebug("AboutIxbeNoActivity", "mAuthRevokeDialog setPositiveButton: onClick ");
                activity.mServiceButton.setChecked(true);
                activity.dismissConfirmDialog();
                MethodRecorder.o(14460);
                return;
        }
    }
}

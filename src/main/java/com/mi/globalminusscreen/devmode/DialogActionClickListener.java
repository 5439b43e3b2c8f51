/*
 * A single click listener whose behaviour is chosen by action. Values 0 to 3 only make a matched
 * MethodRecorder pair, 4 hands off to PickerDetailActivity, 5 dismisses the dialog and 6 reports
 * two picker-search tracking events. Any other value handles the user-edit-guide "never show
 * again" choice: it saves the choice to preferences and, when ads are enabled and no privacy flow
 * is needed, queues a TrackingTask with it.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import app.prefs.PrefsUtils;
import app.helper.AppHelper;
import app.util4.Logger2;

import com.mi.selletec.ui.globalsearch.control.TrackingTask;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.exposure.AdConfigHolder;
import app.exposure.AdSdkHelper;

import miuix.appcompat.app.l_2;

public final class DialogActionClickListener implements DialogInterface.OnClickListener{
    public final int action;

    public DialogActionClickListener(int action) {
        this.action = action;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            // These four cases have no effect beyond the numbered pair.
            case 0 -> {
                MethodRecorder.i(6650);
                MethodRecorder.o(6650);
            }
            case 1 -> {
                MethodRecorder.i(6655);
                MethodRecorder.o(6655);
            }
            case 2 -> {
                MethodRecorder.i(6601);
                MethodRecorder.o(6601);
            }
            case 3 -> {
                MethodRecorder.i(6456);
                MethodRecorder.o(6456);
            }
            // dialog and which are forwarded unchanged.
            case 4 -> PickerDetailActivity.invokeOpenPaSettingCancel(dialog, which);
            case 5 -> dialog.dismiss();
            case 6 -> {
                MethodRecorder.i(7579);
                TrackReporter.trackPickerSearchShow();
                TrackReporter.trackPickerSearchEntry();
                MethodRecorder.o(7579);
            }
            default -> {
                MethodRecorder.i(790);
                // Dialogs of any other type skip both the preference write and the tracking, and
                // only the 790 pair runs.
                if (dialog instanceof l_2 dialog1) {
                    // The boolean returned by h() is what gets saved and tracked as the never-show
                    // choice.
                    boolean checked = dialog1.h();
                    if (Logger2.isDebugEnabled()) {
                        logging.LogHelper.debugBoolean("checked no more : ", "UserEditGuideDialog", checked);
                    }
                    // Saved before the tracking check, so the preference is stored even when
                    // tracking is skipped.
                    PrefsUtils.putBoolean("user_edit_guide_never_show_again", checked);
                    // For example, checked true gives "1" and false gives "0", and that string is
                    // passed to TrackingTask.
                    String never_show = checked ? "1" : "0";
                    MethodRecorder.i(780);
                    int state = TrackReporter.launchCount;
                    MethodRecorder.i(10331);
                    // Called before AdConfigHolder.instance is read in the condition below.
                    AdSdkHelper.ensureInitialized();
                    // Only track when enabled and not restricted by privacy settings
                    if (AdConfigHolder.instance.isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
                        // The task is handed to AppHelper.execute instead of running inline in the
                        // click handler.
                        AppHelper.execute(new TrackingTask(never_show, 10));
                        MethodRecorder.o(10331);
                    } else {
                        // The else branch only closes 10331, so the pair is balanced whichever way
                        // the condition goes.
                        MethodRecorder.o(10331);
                    }
                    MethodRecorder.o(780);
                }
                MethodRecorder.o(790);
            }
        }
    }
}

/*
 * Handles a dialog button press by choosing one behaviour from the kind fixed at construction.
 * Kinds 0 to 3 only record method entry and exit. Kind 4 passes the press to PickerDetailActivity,
 * and kind 5 reports two picker-search tracking events. Kind 6 saves the state of a "never show
 * again" checkbox and may queue a tracking task, and any other kind dismisses the dialog.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import com.mi.globalminusscreen.core.view.TextHelper;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.util4.TaskExecutor;

import miuix.appcompat.app.l_2;


import dorbeto.WidgetTrackTask;

import usertrack.TrackManager;
import usertrack.TrackManagerHolder;

public final class DevDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Set once in the constructor and read on every click. A value outside 0 to 6 falls to the
     * default branch, which dismisses the dialog.
     */
    public final int kind;

    public DevDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                MethodRecorder.i(965);
                MethodRecorder.o(965);
                return;
            case 1:
                MethodRecorder.i(970);
                MethodRecorder.o(970);
                return;
            case 2:
                MethodRecorder.i(4545);
                MethodRecorder.o(4545);
                return;
            case 3:
                MethodRecorder.i(3911);
                MethodRecorder.o(3911);
                return;
            case 4:
                PickerDetailActivity.I(dialog, which);
                return;
            case 5:
                MethodRecorder.i(12880);
                // The search "show" event is reported before the "entry" event, both on the click
                // thread.
                TrackReporter.trackPickerSearchShow();
                TrackReporter.trackPickerSearchEntry();
                MethodRecorder.o(12880);
                return;
            case 6:
                MethodRecorder.i(3559);
                // Only an l_2 dialog exposes the checkbox state. For any other dialog type nothing
                // is saved or reported, but the 3559 recorder pair still closes.
                if (dialog instanceof l_2) {
                    boolean checked = ((l_2) dialog).i();
                    if (AppLog.isDebugEnabled()) {
                        TextHelper.logBoolean("checked no more : ", "UserEditGuideDialog", checked);
                    }
                    // The preference is written before the tracking checks, so the choice is kept
                    // even when reporting is disabled or privacy consent is still pending.
                    com.bumptech.glide.PrefHelpers.putBoolean("user_edit_guide_never_show_again", checked);
                    // The checkbox maps to a text flag: checked true gives "1" and false gives
                    // "0", and that text is what the tracking task carries.
                    String value = checked ? "1" : "0";
                    MethodRecorder.i(3549);
                    MethodRecorder.i(11350);
                    TrackManager.init();
                    // Only report when tracking is enabled and allowed by privacy settings
                    if (TrackManagerHolder.INSTANCE.isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
                        // The report runs on TaskExecutor rather than inline in the click handler.
                        // Both branches close the 11350 pair before the outer pairs close.
                        TaskExecutor.execute(new WidgetTrackTask(value, 18));
                        MethodRecorder.o(11350);
                    } else {
                        MethodRecorder.o(11350);
                    }
                    MethodRecorder.o(3549);
                }
                MethodRecorder.o(3559);
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}

/*
 * Handles a click on a dev-mode dialog button by running one fixed action chosen when the listener
 * is built, so several dialogs can share this class, each with its own action code. The which
 * argument matters only in case 6, where it is passed through to
 * AdInspectorActivity.enableTestMode. Every branch returns on its own, so no action falls through
 * into the next.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.debug.AdInspectorActivity;

import app.assistant.AssistStateManager;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.dispatch2.ParamActionTask;
import com.mi.globalminusscreen.utils.DebugLog;
import finder.config.SearchConfig;

import miuix.appcompat.app.m_2;

/**
 * action selects the behaviour. Actions 0–3 only record method entry and exit, 7 and 10 only
 * dismiss, and 4, 5 or any value above 10 clears hint_guide_dialog_need_show.
 */
public final class DevModeDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed for the listener's life. Each dialog that shares this class must be built with the
     * code for its own branch.
     */
    public final int action;

    public DevModeDialogClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Negative values also reach the default branch, as 4, 5 and values above 10 do.
        switch (this.action) {
            case 0:
                MethodRecorder.i(5427);
                MethodRecorder.o(5427);
                return;
            case 1:
                MethodRecorder.i(5432);
                MethodRecorder.o(5432);
                return;
            case 2:
                MethodRecorder.i(5817);
                MethodRecorder.o(5817);
                return;
            case 3:
                MethodRecorder.i(6302);
                MethodRecorder.o(6302);
                return;
            case 6:
                // The dialog and the clicked button index are forwarded unchanged.
                AdInspectorActivity.enableTestMode(dialogInterface, which);
                return;
            case 7:
                dialogInterface.dismiss();
                return;
            case 8:
                MethodRecorder.i(17525);
                // The entry event is reported before the show event.
                TrackReporter.trackPickerSearchEntry();
                TrackReporter.trackPickerSearchShow();
                MethodRecorder.o(17525);
                return;
            case 9:
                MethodRecorder.i(8950);
                // When the dialog is not an m_2, nothing is read or stored, and only the outer
                // 8950 pair is recorded.
                if (dialogInterface instanceof m_2) {
                    boolean checked = ((m_2) dialogInterface).k();
                    if (Logger2.isDebugEnabled()) {
                        DebugLog.logBoolean("checked no more : ", "UserEditGuideDialog", checked);
                    }
                    // The value is stored before any reporting is tried, so the preference is
                    // saved even when the task below is skipped.
                    com.bumptech.glide.PrefHelpers.putBoolean("user_edit_guide_never_show_again", checked);
                    // For example, a true value is sent as "1" and a false value as "0".
                    String str = checked ? "1" : "0";
                    // The nested i/o pairs close in reverse order (14094, then 8940, then 8950) on
                    // both sides of the if.
                    MethodRecorder.i(8940);
                    int launchCount = TrackReporter.launchCount;
                    MethodRecorder.i(14094);
                    // setUp runs first, before the instance is queried.
                    AssistStateManager.setUp();
                    // The task is queued only when the assist state is enabled and no privacy flow
                    // is pending. Otherwise only the record is closed.
                    if (!AssistStateManager.getInstance().isEnabled() || PrivacyConsent.needsPrivacyFlow()) {
                        MethodRecorder.o(14094);
                    } else {
                        TaskExecutor.execute(new ParamActionTask(str, 12));
                        MethodRecorder.o(14094);
                    }
                    MethodRecorder.o(8940);
                }
                MethodRecorder.o(8950);
                return;
            case 10:
                dialogInterface.dismiss();
                return;
            default:
                // Unlike the other recorded branches, this one writes false to the preference
                // without any method entry or exit record.
                SearchConfig.getPrefs().putBoolean("hint_guide_dialog_need_show", false);
                return;
        }
    }
}

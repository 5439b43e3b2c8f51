/*
 * One dialog click listener whose constructor type picks the behaviour. Types 0 to 3 only make a
 * pair of recorder calls, type 4 hands the click to PickerDetailActivity, and type 5 records two
 * picker search events. Type 6 saves the state of a never-show-again checkbox and may queue a
 * tracking task. Any other type dismisses the dialog. Only type 4 uses the which argument.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;

import com.mi.globalminusscreen.core.view.ViewUtils;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import common.Helpers;
import app.util4.Logger2;
import miuix.appcompat.app.l_2;
import app.util3.AppUtils;
import tasks.TrackTask;
import tracking.TrackInitializer;
import tracking.TrackSettings;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Fixed at construction; values 0 to 6 have their own branches, and anything else falls to
     * dismiss.
     */
    public final int type;

    public DialogClickHandler(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // No branch except the default dismisses the dialog itself.
        switch (this.type) {
            case 0:
                MethodRecorder.i(1598);
                MethodRecorder.o(1598);
                return;
            case 1:
                MethodRecorder.i(1603);
                MethodRecorder.o(1603);
                return;
            case 2:
                MethodRecorder.i(7216);
                MethodRecorder.o(7216);
                return;
            case 3:
                MethodRecorder.i(7894);
                MethodRecorder.o(7894);
                return;
            case 4:
                // Both the dialog and the button index are passed through unchanged.
                PickerDetailActivity.handleDialogClick(dialogInterface, which);
                return;
            case 5:
                MethodRecorder.i(16850);
                // The show event is recorded before the entry event.
                TrackReporter.trackPickerSearchShow();
                TrackReporter.trackPickerSearchEntry();
                MethodRecorder.o(16850);
                return;
            case 6:
                MethodRecorder.i(8344);
                // Dialogs of any other class skip the whole branch, so nothing is saved or tracked
                // for them.
                if (dialogInterface instanceof l_2) {
                    boolean checked = ((l_2) dialogInterface).i();
                    if (Logger2.isDebugEnabled()) {
                        ViewUtils.logDebugBoolean("checked no more : ", "UserEditGuideDialog", checked);
                    }
                    // The choice is saved before any tracking check, so it persists even when
                    // tracking is off.
                    AppUtils.putBoolean2("user_edit_guide_never_show_again", checked);
                    // The checkbox state becomes "1" when checked and "0" when not, for the
                    // tracking task.
                    String valueOf = String.valueOf(checked ? 1 : 0);
                    MethodRecorder.i(8334);
                    int sessionIndex = TrackReporter.launchCount;
                    MethodRecorder.i(13308);
                    // Tracking is initialised before its enabled flag is read.
                    TrackInitializer.init();
                    // The task runs asynchronously only when tracking is enabled and no privacy
                    // flow is needed; otherwise the value is saved but not tracked.
                    if (TrackSettings.instance.isEnabled() && !PrivacyConsent.needsPrivacyFlow()) {
                        Helpers.runAsync(new TrackTask(valueOf, 16));
                        MethodRecorder.o(13308);
                    } else {
                        MethodRecorder.o(13308);
                    }
                    MethodRecorder.o(8334);
                }
                MethodRecorder.o(8344);
                return;
            default:
                // Unknown types simply close the dialog.
                dialogInterface.dismiss();
                return;
        }
    }
}

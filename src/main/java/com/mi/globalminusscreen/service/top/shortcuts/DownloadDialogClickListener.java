/*
 * Handles the buttons of a common dialog shown by DownloadDialogActivity. Confirm starts a
 * download of the activity's packageName and then closes the activity. Neutral and cancel only
 * make the MethodRecorder calls.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import com.mi.globalminusscreen.ui.fragment.CommonDialogFragment;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

public class DownloadDialogClickListener implements CommonDialogFragment.OnClickListener {

    public final DownloadDialogActivity activity;

    public DownloadDialogClickListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        MethodRecorder.i(14368);
        // If starting the download throws, the exception is logged and finish is skipped, so the
        // activity stays open.
        try {
            AppUtils.startDownload(this.activity, this.activity.packageName);
            this.activity.finish();
        } catch (Exception e) {
            Logger2.error("DownloadDialogActivity", "onPositiveBtnClick", e);
        }
        MethodRecorder.o(14368);
    }

    @Override
    public void onNeutral() {
        MethodRecorder.i(14370);
        MethodRecorder.o(14370);
    }

    @Override
    public void onCancel() {
        MethodRecorder.i(14369);
        MethodRecorder.o(14369);
    }
}

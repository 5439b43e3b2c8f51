/*
 * Redownload-dialog handler paired with positiveButtonText. The controller is read from the
 * fragment at click time, so one set after the dialog is built still gets onConfirm. A null
 * controller makes the click do nothing.
 */
package com.mi.globalminusscreen.ui.fragment;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class RedownloadConfirmListener implements DialogInterface.OnClickListener {
    public final CommonDialogFragment fragment;

    public RedownloadConfirmListener(CommonDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MethodRecorder.i(11147);
        if (fragment.downloadController != null) {
            fragment.downloadController.onConfirm();
        }
        MethodRecorder.o(11147);
    }
}

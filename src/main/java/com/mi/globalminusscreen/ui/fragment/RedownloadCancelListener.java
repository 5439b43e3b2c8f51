/*
 * Redownload-dialog handler paired with negativeButtonText. On click it reads the fragment's
 * downloadController at that moment and calls onCancel if the controller is set. The
 * DialogInterface and int arguments are ignored.
 */
package com.mi.globalminusscreen.ui.fragment;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class RedownloadCancelListener implements DialogInterface.OnClickListener {
    public final CommonDialogFragment fragment;

    public RedownloadCancelListener(CommonDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MethodRecorder.i(11149);
        if (fragment.downloadController != null) {
            fragment.downloadController.onCancel();
        }
        MethodRecorder.o(11149);
    }
}

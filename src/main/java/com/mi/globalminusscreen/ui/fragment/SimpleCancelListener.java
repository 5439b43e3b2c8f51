/*
 * Simple-dialog handler paired with negativeButtonText. It acts like RedownloadCancelListener,
 * calling onCancel on the fragment's controller when one is set, and differs only in its
 * MethodRecorder id.
 */
package com.mi.globalminusscreen.ui.fragment;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class SimpleCancelListener implements DialogInterface.OnClickListener {
    public final CommonDialogFragment fragment;

    public SimpleCancelListener(CommonDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MethodRecorder.i(11148);
        if (fragment.downloadController != null) {
            fragment.downloadController.onCancel();
        }
        MethodRecorder.o(11148);
    }
}

/*
 * Simple-dialog handler paired with positiveButtonText. A click calls onConfirm on the fragment's
 * downloadController if it is non-null at that moment; otherwise nothing happens, and the int
 * argument is never read.
 */
package com.mi.globalminusscreen.ui.fragment;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class SimpleConfirmListener implements DialogInterface.OnClickListener {
    public final CommonDialogFragment fragment;

    public SimpleConfirmListener(CommonDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MethodRecorder.i(11145);
        if (fragment.downloadController != null) {
            fragment.downloadController.onConfirm();
        }
        MethodRecorder.o(11145);
    }
}

/*
 * Cancel listener that does nothing beyond a MethodRecorder entry and exit call; UtilitiesUtil
 * sets it on the similar-categories dialog.
 */
package com.mi.globalminusscreen.service.utilities;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class DialogCancelListener
        implements DialogInterface.OnCancelListener {

    @Override
    public final void onCancel(DialogInterface dialog) {
        MethodRecorder.i(12953);

        MethodRecorder.o(12953);
    }
}

/*
 * Dialog button listener whose click does nothing beyond the recorder calls; kind only picks which
 * recorder id pair is used.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * {@code DialogInterface.OnClickListener} that does nothing for either kind.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any kind other than 0 takes the default branch, so unknown values cannot throw here.
        switch (kind) {
            // kind 0: intentional no-op.
            case 0:
                MethodRecorder.i(9472);
                MethodRecorder.o(9472);
                break;

            // other kinds: intentional no-op.
            default:
                MethodRecorder.i(9518);
                MethodRecorder.o(9518);
                break;
        }
    }
}

package com.mi.globalminusscreen.gdpr;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.appcompat.app.h0_2;

/**
 * {@code Runnable} that shows the given dialog through {@link PrivacyConsent}; {@code kind} only
 * selects the recorder ids.
 */
public final class PrivacyDialogRunnable implements Runnable {
    public final int kind;
    public final h0_2 dialog;

    public PrivacyDialogRunnable(h0_2 dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Both branches call revokePrivacy with the same dialog. kind changes only the recorder ids,
        // never the behaviour.
        switch (kind) {
            case 0:
                MethodRecorder.i(9557);
                PrivacyConsent.revokePrivacy(dialog);
                MethodRecorder.o(9557);
                break;

            default:
                MethodRecorder.i(9564);
                PrivacyConsent.revokePrivacy(dialog);
                MethodRecorder.o(9564);
                break;
        }
    }
}

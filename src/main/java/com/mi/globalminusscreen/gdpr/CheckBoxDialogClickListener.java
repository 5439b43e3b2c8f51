/*
 * Turns a dialog button press into a check box change on the given PrivacyLayout: action id 0
 * checks the box and every other id unchecks it.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class CheckBoxDialogClickListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final PrivacyLayout layout;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PrivacyLayout privacyLayout = this.layout;
        switch (this.actionId) {
            case 0:
                MethodRecorder.i(9514);
                // pendingFlag is true only while setChecked runs and is set back to false right
                // after, so it marks exactly the span of this dialog-driven change.
                privacyLayout.pendingFlag = true;
                privacyLayout.checkBox.setChecked(true);
                privacyLayout.pendingFlag = false;
                MethodRecorder.o(9514);
                return;
            default:
                MethodRecorder.i(9561);
                privacyLayout.pendingFlag = true;
                privacyLayout.checkBox.setChecked(false);
                privacyLayout.pendingFlag = false;
                MethodRecorder.o(9561);
                return;
        }
    }

    public CheckBoxDialogClickListener(PrivacyLayout privacyLayout, int actionId) {
        this.actionId = actionId;
        this.layout = privacyLayout;
    }
}

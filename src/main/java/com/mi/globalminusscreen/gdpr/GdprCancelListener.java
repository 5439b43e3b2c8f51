/*
 * Undoes a switch-off when the user cancels the confirmation dialog. Depending on kind it
 * re-checks the switch of an about screen, a settings fragment or a privacy layout, and for the
 * first two it also dismisses their dialog.
 */
package com.mi.globalminusscreen.gdpr;

import android.content.DialogInterface;

import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * {@code DialogInterface.OnCancelListener} that, on cancel, checks the switch of the target
 * selected by {@code kind} again.
 */
public final class GdprCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public GdprCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // kind 0 expects an AboutIxbeNoActivity, kind 1 a GDPRSettingFrag, and any other kind a
        // PrivacyLayout. A target of the wrong type throws ClassCastException.
        switch (kind) {
            case 0: {
                MethodRecorder.i(9516);
                int count = AboutIxbeNoActivity.clickCount;
                AboutIxbeNoActivity aboutIxbeNoActivity = (AboutIxbeNoActivity) target;
                // Throws NullPointerException here if target is null, before any field is touched.
                aboutIxbeNoActivity.getClass();
                MethodRecorder.i(9585);
                // The checked state is restored first, then the confirm dialog is dismissed
                // through the activity's own method.
                aboutIxbeNoActivity.mServiceButton.setChecked(true);
                aboutIxbeNoActivity.dismissConfirmDialog();
                MethodRecorder.o(9585);
                MethodRecorder.o(9516);
                break;
            }

            case 1: {
                MethodRecorder.i(9474);
                int count = GDPRSettingFrag.clickCount;
                GDPRSettingFrag settingFrag = (GDPRSettingFrag) target;
                settingFrag.getClass();
                MethodRecorder.i(9547);
                // Same order as kind 0: the preference is re-checked, then the fragment's dialog
                // is dismissed.
                settingFrag.personaliseServicesPreference.setChecked(true);
                settingFrag.dismissDialog();
                MethodRecorder.o(9547);
                MethodRecorder.o(9474);
                break;
            }

            default: {
                MethodRecorder.i(9513);
                PrivacyLayout privacyLayout = (PrivacyLayout) target;
                // pendingFlag is true only while this programmatic setChecked runs and is reset
                // right after it.
                privacyLayout.pendingFlag = true;
                privacyLayout.checkBox.setChecked(true);
                privacyLayout.pendingFlag = false;
                MethodRecorder.o(9513);
                break;
            }
        }
    }
}

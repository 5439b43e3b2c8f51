/*
 * Handles one dialog click according to kind. Kind 0 dismisses the dialog and cancels a Timer.
 * Kinds 1 and 2 open settings from a FragmentActivity or from a Context. Kind 3 forwards the click
 * to a PickerDetailActivity, and any other kind forwards it to an ApkInstaller. The target must be
 * the type its kind casts to, or the click throws ClassCastException.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.downloader.test.ApkInstaller;

import java.util.Timer;

import app.settings.SettingsLauncher;

// Shared click handler; kind selects which dialog it serves and what target holds.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((Timer) target).cancel();
                return;
            case 1:
                MethodRecorder.i(6602);
                SettingsLauncher.startSettingsActivity((FragmentActivity) target);
                // Each MethodRecorder i call is closed by an o call with the same id.
                MethodRecorder.o(6602);
                return;
            case 2:
                MethodRecorder.i(6457);
                SettingsLauncher.startSettingsActivity((Context) target);
                MethodRecorder.o(6457);
                return;
            case 3:
                PickerDetailActivity.invokeOpenPaSettingOk((PickerDetailActivity) target, dialog, which);
                return;
            default:
                ApkInstaller.onInstallDialogClick((ApkInstaller) target, dialog, which);
        }
    }
}

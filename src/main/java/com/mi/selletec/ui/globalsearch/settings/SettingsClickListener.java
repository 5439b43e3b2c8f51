/*
 * A dialog click listener whose kind picks the action and how target is cast. Kind 0 dismisses the
 * dialog and cancels a Timer, and kind 1 launches settings from a Context. Kind 2 and any other
 * kind pass the dialog and button to static handlers on a PickerDetailActivity or an ApkInstaller.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.Context;
import android.content.DialogInterface;

import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.downloader.test.ApkInstaller;

import java.util.Timer;

import launcher.SettingsLauncher;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * Takes target before kind, the reverse of PermissionSwitchRunnable's argument order.
     */
    public SettingsClickListener(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.kind) {
            case 0:
                int i5 = SettingAboutFragment.STATE;
                // A failing dismiss is only printed, so the timer below is cancelled in every
                // case.
                try {
                    dialogInterface.dismiss();
                } catch (Exception e10) {
                    e10.printStackTrace();
                }
                ((Timer) this.target).cancel();
                return;
            case 1:
                // The enter and exit records use the same id around the launch.
                MethodRecorder.i(5387);
                SettingsLauncher.launch((Context) this.target);
                MethodRecorder.o(5387);
                return;
            case 2:
                PickerDetailActivity.onOpenPaSettingConfirm((PickerDetailActivity) this.target, dialogInterface, i2);
                return;
            default:
                ApkInstaller.onWifiDialogClick((ApkInstaller) this.target, dialogInterface, i2);
                return;
        }
    }
}

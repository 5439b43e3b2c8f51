/*
 * Handles a dialog button press in one of two ways, chosen by the mode fixed at construction. Mode
 * 0 hands the stored context to SettingsLauncher.openSettings. Any other mode dismisses the dialog
 * and opens the system application-details screen for this package, started for result with
 * request code 10001 from an Activity or an ActivityHost context.
 */
package com.mi.globalminusscreen.maml;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.host.ActivityHost;
import app.settings.SettingsLauncher;

/**
 * dialog 点击回调
 */
public final class MamlDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Context context;

    public MamlDialogClickListener(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                MethodRecorder.i(6303);
                SettingsLauncher.openSettings(context);
                MethodRecorder.o(6303);
                return;
            default:
                dialogInterface.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Context context = this.context;
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // A context that is neither Activity nor ActivityHost starts nothing, even though
                // the dialog was already dismissed.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 10001);
                } else if (context instanceof ActivityHost) {
                    ((ActivityHost) context).startActivityForResult(intent, 10001);
                }
                return;
        }
    }
}

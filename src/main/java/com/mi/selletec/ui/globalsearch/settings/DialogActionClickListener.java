/*
 * Dialog click callback whose behavior is picked by action, with target cast to a different type
 * per case: a Timer for 0, a FragmentActivity for 1, a Context for 2 and a PickerDetailActivity
 * otherwise; a target that does not match its action throws ClassCastException on click.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Timer;

import settings.SettingsLauncher;

/**
 * 按 action 分发的弹窗点击回调
 */
public final class DialogActionClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final Object target;

    public DialogActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // Dismiss failures are only printed, so the timer below is still cancelled even if
                // dismiss throws.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((Timer) target).cancel();
                break;
            }
            case 1: {
                MethodRecorder.i(7217);
                SettingsLauncher.startSettings((FragmentActivity) target);
                MethodRecorder.o(7217);
                break;
            }
            case 2: {
                MethodRecorder.i(7895);
                SettingsLauncher.startSettings((Context) target);
                MethodRecorder.o(7895);
                break;
            }
            default: {
                // Any other action, including negative ones, forwards the dialog and the clicked
                // button index unchanged.
                PickerDetailActivity.handleDialogClick((PickerDetailActivity) target, dialog, which);
            }
        }
    }
}

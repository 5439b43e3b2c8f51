/*
 * Cancels the given timer whenever the dialog is dismissed, so scheduled timer tasks stop when the
 * dialog closes; cancelling an already cancelled Timer has no further effect.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.DialogInterface;

import java.util.Timer;

/**
 * 弹窗关闭时取消计时器
 */
public final class TimerCancelDismissListener implements DialogInterface.OnDismissListener {

    public final Timer timer;

    public TimerCancelDismissListener(Timer timer) {
        this.timer = timer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        timer.cancel();
    }
}

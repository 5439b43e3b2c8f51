/*
 * Cancels the timer whenever the dialog is dismissed by any means; Timer.cancel has no effect on
 * repeated calls.
 */
package com.mi.selletec.ui.globalsearch.settings;

import android.content.DialogInterface;

import java.util.Timer;

public final class TimerDismissListener implements DialogInterface.OnDismissListener {
    public final Timer timer;

    public TimerDismissListener(Timer timer) {
        this.timer = timer;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.timer.cancel();
    }
}

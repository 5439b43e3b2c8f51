/*
 * Runs work so that failures never escape: the final run() calls the subclass's execute() and
 * catches any Throwable, Errors included.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.logging;

import android.util.Log;

import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;

public abstract class LoggingRunnable implements Runnable {
    private String tag;
    private String message;

    public abstract void execute() throws Exception;

    public LoggingRunnable(String tag, String message) {
        this.tag = StringHelper.nullToEmpty(tag);
        this.message = StringHelper.nullToEmpty(message);
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            // The failure is logged and swallowed, so whatever invokes run() sees it finish
            // normally even when execute() throws.
            Log.e(MLog.addAdPrefix(tag), "AD-ThrowableCaughtRunnable message: " + message, e);
        }
    }
}

/*
 * Declares a logging contract taking a context, an id and a message, with an optional throwable.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.logging;

import android.content.Context;

public interface ErrorLogger {
    public void log(Context context, String id, String message, Throwable e);
    public void log(Context context, String id, String message);
}

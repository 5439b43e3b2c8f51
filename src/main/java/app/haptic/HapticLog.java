/*
 * Writes debug messages only when a system property enables it; the property is read once, when
 * the class loads.
 */
package app.haptic;

import android.util.Log;

import miuix.core.util.SystemProperties;

public abstract class HapticLog {
    public static final boolean debugEnabled = SystemProperties.getBoolean("log.miuix.haptic.enabled", false);

    public static void logDebug(String msg) {
        if (debugEnabled) {
            // The new Throwable attaches the caller's stack trace to each log entry.
            Log.d("MiuixHaptic", msg, new Throwable());
        }
    }
}

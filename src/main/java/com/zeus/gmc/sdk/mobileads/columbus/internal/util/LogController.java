/*
 * Holds the global logging switch and passes each change on to AdLogger's level: enabling lets
 * every message through, and disabling returns to warnings and errors.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

public class LogController {
    public static boolean loggingEnabled;
    public static boolean sdkLogging;

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        if (loggingEnabled) {
            AdLogger.enableAllLogs();
        } else {
            AdLogger.resetLogLevel();
        }
    }
}

/*
 * Holds a zero constant, and calls SystemHelpers.hasPlatformAlpnSockets once at class
 * initialisation, discarding its result.
 */
package app.core;

public abstract class ConfigDefaults extends ReportResponse {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        io.sentry.config.SystemHelpers.hasPlatformAlpnSockets();
    }
}

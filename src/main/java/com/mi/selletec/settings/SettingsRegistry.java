/*
 * Holds process-wide static state created at class load: one shared hint object built with
 * argument 0, plus mutable cache and pending maps.
 */
package com.mi.selletec.settings;

import java.util.HashMap;

public abstract class SettingsRegistry {
    public static final io.sentry.hints.MergedHandlers EMPTY_HINT;
    public static final HashMap cache;
    public static final HashMap pending;
    static {
        EMPTY_HINT = new io.sentry.hints.MergedHandlers(0);
        cache = new HashMap();
        pending = new HashMap();
    }
}

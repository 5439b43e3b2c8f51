/*
 * Holds a process-wide, thread-safe static set backed by ConcurrentHashMap.
 */
package app.privacy.hide;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TorneDorCache {
    public static final ConcurrentHashMap.KeySetView privacyApps;

    static {
        privacyApps = ConcurrentHashMap.newKeySet();
    }
}

/*
 * Holds three static concurrent maps shared across the process; as ConcurrentHashMap instances
 * they reject null keys and values, and callers must cast because the maps are raw-typed.
 */
package com.mi.globalminusscreen.utiltools.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheMaps {
    public static final ConcurrentHashMap tagCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap listenerCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap dataCache = new ConcurrentHashMap<>();
}

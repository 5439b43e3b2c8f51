/*
 * Holds three process-wide, raw-typed concurrent maps shared by any caller; being
 * ConcurrentHashMaps, they reject null keys and values.
 */
package com.mi.globalminusscreen.utiltools.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentCaches {
    public static final ConcurrentHashMap firstCache = new ConcurrentHashMap();

    public static final ConcurrentHashMap secondCache = new ConcurrentHashMap();

    public static final ConcurrentHashMap thirdCache = new ConcurrentHashMap();
}

/*
 * Holds three process-wide ConcurrentHashMap instances as shared static state; they are raw-typed,
 * so callers choose key and value types and cast on read.
 */
package com.mi.globalminusscreen.utiltools.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheHolder {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap callbacks = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap pending = new ConcurrentHashMap<>();
}

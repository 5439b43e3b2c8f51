/*
 * Keeps two process-wide maps keyed by string behind one lazily created shared object: one holds
 * CacheEntry objects, the other plain long timestamps, and they are filled and cleared
 * independently. Callers get the shared object from getInstance, then use the put, get, contains
 * and remove methods for each map.
 */
package com.xiaomi.miglobaladsdk.report;

import java.util.HashMap;

public class ReportCache {
    /**
     * Wraps only a timestamp, fixed at construction.
     */
    public static class CacheEntry {
        private long timestamp;

        public CacheEntry(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return this.timestamp;
        }
    }

    /**
     * Volatile, so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile ReportCache instance = null;
    private HashMap entries = new HashMap();
    private HashMap timestamps = new HashMap();

    private ReportCache() {
    }

    public static ReportCache getInstance() {
        if (instance == null) {
            synchronized (ReportCache.class) {
                // This second check, made under the lock, stops two threads that both passed the
                // first check from each creating an object.
                if (instance == null) {
                    instance = new ReportCache();
                }
            }
        }
        return instance;
    }

    public void putEntry(String key, CacheEntry entry) {
        this.entries.put(key, entry);
    }

    public CacheEntry getEntry(String key) {
        // Returns null when the key is absent.
        return (CacheEntry) this.entries.get(key);
    }

    public void removeEntry(String key) {
        this.entries.remove(key);
    }

    public boolean containsTimestamp(String key) {
        return this.timestamps.containsKey(key);
    }

    public long getTimestamp(String key) {
        // Check containsTimestamp first: a missing key yields null, and unboxing it throws
        // NullPointerException.
        return ((Long) this.timestamps.get(key)).longValue();
    }

    public void putTimestamp(String key, long timestamp) {
        this.timestamps.put(key, Long.valueOf(timestamp));
    }

    public void removeTimestamp(String key) {
        this.timestamps.remove(key);
    }

    public boolean containsEntry(String key) {
        return this.entries.containsKey(key);
    }
}

/*
 * A LinkedHashMap from string keys to integers that evicts its eldest entry once it holds more
 * than 20, and keeps the deduplicator passed at construction.
 */
package com.xiaomi.onetrack.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class BoundedTrackerCache extends LinkedHashMap<String, Integer>{

    final TrackThreadManager.KeyDeduplicator deduplicator;

    public BoundedTrackerCache(TrackThreadManager.KeyDeduplicator keydeduplicator, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        deduplicator = keydeduplicator;
    }

    // Keeps at most 20 entries by dropping the eldest one.
    @Override
    public boolean removeEldestEntry(Map.Entry<String, Integer> entry)
    {
        boolean flag;
        // LinkedHashMap calls this after each put, so the 21st distinct key makes the size 21 and
        // the eldest entry is dropped.
        if(size() > 20)
            flag = true;
        else
            flag = false;
        return flag;
    }
}

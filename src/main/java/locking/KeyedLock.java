/*
 * Gives every instance built with the same key one shared ReentrantLock, taken from a static map
 * guarded by a static monitor object. Code locking through different instances with one key
 * therefore excludes each other. Nothing here removes map entries. An ExitInfoCollector built from
 * the key is attached only when requested.
 */
package locking;

import com.mi.globalminusscreen.valvalor.database.ExitInfoCollector;

import io.sentry.hints.MergedHandlers;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class KeyedLock {
    public static final MergedHandlers globalLock = new MergedHandlers(0);
    public static final LinkedHashMap locksByKey = new LinkedHashMap();
    public final ReentrantLock lock;
    public final ExitInfoCollector storage;

    public KeyedLock(String key, boolean keepStorage) {
        ReentrantLock keyLock;
        // One shared lock per key, created on first use
        synchronized (globalLock) {
            LinkedHashMap locks = locksByKey;
            Object existing = locks.get(key);
            // Creating and inserting under the monitor keeps two first users of a key from ending
            // up with different locks.
            if (existing == null) {
                existing = new ReentrantLock();
                locks.put(key, existing);
            }
            keyLock = (ReentrantLock) existing;
        }

        this.lock = keyLock;
        this.storage = keepStorage ? new ExitInfoCollector(key) : null;
    }
}

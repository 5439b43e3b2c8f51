/*
 * An android.util.LruCache that counts each entry as 1 and spills into a fallback map. On a miss,
 * create pulls the value out of the fallback. An evicted entry with no replacement is moved into
 * the fallback, and any other removal drops the key there. The fallback is skipped when it is
 * EMPTY_MAP, and trimming to 0 or below clears it.
 */
package util.cache;

import android.util.LruCache;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Collections;
import java.util.Map;

public final class MapBackedLruCache extends LruCache implements KeyValueStore {
    public final androidx.viewpager2.widget.IntHolder sizeConfig;
    public final Map fallback;

    public MapBackedLruCache(androidx.viewpager2.widget.IntHolder sizeConfig, Map map) {
        // checkedMaxSize runs before super, so a negative size throws before LruCache is built;
        // LruCache itself rejects a size of 0.
        super(checkedMaxSize(sizeConfig));
        this.sizeConfig = sizeConfig;
        this.fallback = map;
    }

    // Validates the configured size before it reaches the LruCache constructor.
    private static int checkedMaxSize(androidx.viewpager2.widget.IntHolder sizeConfig) {
        MethodRecorder.i(11535);
        MethodRecorder.i(11531);
        MethodRecorder.o(11531);
        int i2 = sizeConfig.value;
        if (i2 < 0) {
            throw com.fasterxml.jackson.databind.LogAndPrefShortcuts.illegalState(11535, "cache size must > 0");
        }
        MethodRecorder.o(11535);
        return i2;
    }

    @Override
    public final Object create(Object obj) {
        Object obj2;
        MethodRecorder.i(11537);
        Map map = this.fallback;
        if (map != null) {
            // Uses remove rather than get because LruCache stores whatever create returns, so the
            // value moves back out of the fallback.
            obj2 = map.remove(obj);
        } else {
            obj2 = null;
        }
        MethodRecorder.o(11537);
        return obj2;
    }

    @Override
    public final void entryRemoved(boolean z, Object obj, Object obj2, Object obj3) {
        MethodRecorder.i(11538);
        super.entryRemoved(z, obj, obj2, obj3);
        Map map = this.fallback;
        if (map != null && map != Collections.EMPTY_MAP) {
            // z true means eviction and obj3 null means no new value. Example: evicting key k with
            // value v stores k to v in the fallback, while replacing or removing v deletes k
            // there.
            if (z && obj3 == null && obj2 != null) {
                map.put(obj, obj2);
            } else {
                map.remove(obj);
            }
        }
        MethodRecorder.o(11538);
    }

    @Override
    public final int sizeOf(Object obj, Object obj2) {
        MethodRecorder.i(11536);
        this.sizeConfig.getClass();
        MethodRecorder.i(11530);
        MethodRecorder.o(11530);
        MethodRecorder.o(11536);
        // Every entry counts as 1, so the maximum size is an entry count; getClass only throws if
        // sizeConfig is null.
        return 1;
    }

    @Override
    public final void trimToSize(int i2) {
        MethodRecorder.i(11539);
        super.trimToSize(i2);
        // LruCache.evictAll calls trimToSize(-1), so evictAll also clears the fallback.
        if (i2 <= 0) {
            Map map = this.fallback;
            if (map != null) {
                map.clear();
            }
        }
        MethodRecorder.o(11539);
    }

    // The store that CacheFactory hands out: string keys over the LruCache.
    @Override
    public final Object get(String key) {
        // A miss goes through create, so a key held in the fallback is returned and moved back
        // into the cache.
        return super.get(key);
    }

    @Override
    public final Object put2(Object value, String key) {
        // Swaps the argument order for LruCache.put, which returns the previous value or null.
        return put(key, value);
    }
}

/*
 * Builds KeyValueStore caches by type and records each one in sCaches. sCaches is a synchronized
 * set backed by a WeakHashMap, so caches their callers drop can still be collected. The requested
 * size goes into the first value of an IntHolder config shared by the cache.
 */
package util.cache;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import wrapper.TaggedDelegate;

public abstract class CacheFactory {
    /**
     * Weak keys keep this registry from holding caches alive; 7 is only the initial capacity.
     */
    public static final Set sCaches = Collections.synchronizedSet(
       Collections.newSetFromMap(new WeakHashMap<>( 7)));

    public static KeyValueStore createCache(int type, int cacheSize) {
        KeyValueStore cache;
        MethodRecorder.i(11533);
        // MapBackedLruCache reads this holder's value field as its maximum size and rejects
        // negatives.
        androidx.viewpager2.widget.IntHolder config = new androidx.viewpager2.widget.IntHolder(cacheSize, 6, false);
        MethodRecorder.i(11534);
        // Type 2 gives a TaggedDelegate over an empty map, type 3 a MapBackedLruCache over a
        // WeakValueMap, and any other type a MapBackedLruCache over an empty map.
        if (type != 2) {
            if (type != 3) {
                cache = new MapBackedLruCache(config, Collections.EMPTY_MAP);
            } else {
                cache = new MapBackedLruCache(config, new WeakValueMap());
            }
        } else {
            TaggedDelegate taggedDelegate = new TaggedDelegate( 19, false);
            cache = taggedDelegate;
            taggedDelegate.delegate = Collections.EMPTY_MAP;
        }
        // Every type is registered, after the cache is fully built.
        sCaches.add(cache);
        MethodRecorder.o(11534);
        MethodRecorder.o(11533);
        return cache;
    }
}

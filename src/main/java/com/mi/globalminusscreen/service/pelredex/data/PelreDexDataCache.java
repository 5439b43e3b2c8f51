/*
 * Keeps one shared holder, created on first use, for the latest games data and two thread-safe
 * lists. The data field and both lists are public and have no access methods; the class adds no
 * locking beyond creation.
 */
package com.mi.globalminusscreen.service.pelredex.data;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.CopyOnWriteArrayList;

public final class PelreDexDataCache {
    public static volatile PelreDexDataCache instance;
    public PelreDexInfo.DataBean data;
    public CopyOnWriteArrayList callbacks;
    public CopyOnWriteArrayList listeners;

    public static PelreDexDataCache getInstance() {
        MethodRecorder.i(12605);
        PelreDexDataCache cache = instance;
        // The volatile field and the second null check inside the lock make racing first calls
        // build only one instance. The lists are filled before the instance is stored, so
        // getInstance never returns a cache with null lists.
        if (cache == null) {
            synchronized (PelreDexDataCache.class) {
                cache = instance;
                if (cache == null) {
                    cache = new PelreDexDataCache();
                    cache.callbacks = new CopyOnWriteArrayList<>();
                    cache.listeners = new CopyOnWriteArrayList<>();
                    // Publish only once fully initialised
                    instance = cache;
                }
            }
        }
        MethodRecorder.o(12605);
        return cache;
    }
}

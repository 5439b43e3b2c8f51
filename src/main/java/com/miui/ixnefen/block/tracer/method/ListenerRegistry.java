/*
 * Maps each looper listener to its LooperMonitor dispatch wrapper in one shared, mutable HashMap
 * that starts empty.
 */
package com.miui.ixnefen.block.tracer.method;

import com.miui.ixnefen.block.core.LooperMonitor;
import com.miui.ixnefen.block.listeners.ILooperListener;

import java.util.HashMap;

public final class ListenerRegistry {
    public final HashMap<ILooperListener, LooperMonitor.DispatchListenerWrapper> listeners = new HashMap<>();

    public ListenerRegistry() {
    }
}

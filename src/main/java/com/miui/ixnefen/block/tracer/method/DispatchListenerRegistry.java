/*
 * Holds a listener-to-wrapper map; IdleTracer and IdleHandlerWrapper synchronize on the map itself
 * when changing or iterating it.
 */
package com.miui.ixnefen.block.tracer.method;

import com.miui.ixnefen.block.core.LooperMonitor;
import com.miui.ixnefen.block.listeners.ILooperListener;

import java.util.HashMap;

public final class DispatchListenerRegistry {
    public final HashMap<ILooperListener, LooperMonitor.DispatchListenerWrapper> listeners = new HashMap<>();
}

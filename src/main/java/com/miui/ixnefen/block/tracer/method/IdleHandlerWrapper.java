/*
 * Wraps a main-queue idle handler so that each run is bracketed by begin and end notifications to
 * the valid wrappers registered in IdleTracer.listenerRegistry. It still returns the delegate's
 * own keep-or-drop result. When IdleTracer is disabled or has no handler, the call passes straight
 * through with no notifications.
 */
package com.miui.ixnefen.block.tracer.method;

import android.os.MessageQueue;

import com.miui.ixnefen.block.core.LooperMonitor;

public final class IdleHandlerWrapper implements MessageQueue.IdleHandler {
    public final MessageQueue.IdleHandler idleHandler;

    public IdleHandlerWrapper(MessageQueue.IdleHandler idleHandler) {
        this.idleHandler = idleHandler;
    }

    @Override
    public final boolean queueIdle() {
        boolean queueIdle;
        // Checked without the registry lock. If tracing stops after this check, both notification
        // passes still run over whatever listeners remain registered.
        if (!IdleTracer.enabled || IdleTracer.handler == null) {
            queueIdle = idleHandler.queueIdle();
            return queueIdle;
        }
        DispatchListenerRegistry dispatchListenerRegistry = IdleTracer.listenerRegistry;
        // The lock is held only while notifying, not during queueIdle. If queueIdle throws, the end
        // callbacks still run.
        synchronized (dispatchListenerRegistry.listeners) {
            for (LooperMonitor.DispatchListenerWrapper dispatchListenerWrapper : dispatchListenerRegistry.listeners.values()) {
                if (dispatchListenerWrapper.isValid()) {
                    dispatchListenerWrapper.onDispatchBegin();
                }
            }
        }
        try {
            queueIdle = idleHandler.queueIdle();
        } finally {
            synchronized (dispatchListenerRegistry.listeners) {
                for (LooperMonitor.DispatchListenerWrapper dispatchListenerWrapper : dispatchListenerRegistry.listeners.values()) {
                    if (dispatchListenerWrapper.isValid()) {
                        dispatchListenerWrapper.onDispatchEnd();
                    }
                }
            }
        }
        return queueIdle;
    }
}

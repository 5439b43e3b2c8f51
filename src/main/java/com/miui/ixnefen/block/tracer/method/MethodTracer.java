/*
 * Starts the looper and idle tracers together, and only when config.isTracingEnabled() returns
 * true. Stopping always stops both, whether or not they were started.
 */
package com.miui.ixnefen.block.tracer.method;

import com.mi.globalminusscreen.ad.AdEventAdapter;
import control.StartStopController;

public final class MethodTracer extends StartStopController {
    public final AdEventAdapter config;
    public final LooperTracer looperTracer = new LooperTracer();
    public final IdleTracer idleTracer = new IdleTracer();

    public MethodTracer(AdEventAdapter config) {
        this.config = config;
    }

    @Override
    public final void onStart() {
        if (config.isTracingEnabled()) {
            looperTracer.start();
            idleTracer.start();
        }
    }

    @Override
    public final void onStop() {
        looperTracer.stop();
        idleTracer.stop();
    }
}

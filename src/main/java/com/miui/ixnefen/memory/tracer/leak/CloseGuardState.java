package com.miui.ixnefen.memory.tracer.leak;

public final class CloseGuardState {
    public final CloseGuardTracer owner;
    /**
     * start sets this even if hooking fails. stop always clears it.
     */
    public volatile boolean installed;
    // reporter CloseGuard had before the proxy was installed
    public static volatile Object reporter;

    public CloseGuardState(CloseGuardTracer closeGuardTracer) {
        owner = closeGuardTracer;
    }
}

// Stand-in for the maker's MAML executor helper: builds the numbered worker threads of MAML's pools.
package com.miui.maml.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorHelper {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private ExecutorHelper() {
    }

    public static Thread createThread(Runnable runnable) {
        return new Thread(runnable, "maml-" + COUNT.incrementAndGet());
    }
}

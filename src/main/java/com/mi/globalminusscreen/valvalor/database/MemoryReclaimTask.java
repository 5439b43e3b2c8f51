package com.mi.globalminusscreen.valvalor.database;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The memory manager's reclaim holder: the manager it was built with, and the thread of the
 * reclaim that is waiting (DispatchRunnable kind 27 publishes it while it sleeps and clears it
 * when it ends). cancelThread interrupts that thread, so the waiting reclaim is skipped.
 */
public final class MemoryReclaimTask {

    public final Object memoryManager;

    public final AtomicReference<Thread> threadRef = new AtomicReference<>();

    public MemoryReclaimTask(Object memoryManager) {
        this.memoryManager = memoryManager;
    }

    public final void cancelThread() {
        Thread thread = threadRef.get();
        if (thread != null) {
            thread.interrupt();
        }
    }
}

/*
 * Builds the daemon executor's threads, each named "Track-Daemon" at normal priority 5 and marked
 * daemon so they do not keep the JVM running.
 */
package com.xiaomi.onetrack.cache;

import java.util.concurrent.ThreadFactory;

class DaemonThreadFactory implements ThreadFactory {
    public DaemonThreadFactory() {
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "Track-Daemon");
        thread.setPriority(5);
        thread.setDaemon(true);
        return thread;
    }
}

/*
 * Makes the track executor's single worker thread, named "Track-Worker" at normal priority 5 and
 * marked daemon so a live worker does not stop the JVM from exiting.
 */
package com.xiaomi.onetrack.cache;

import java.util.concurrent.ThreadFactory;

class TrackThreadFactory implements ThreadFactory {
    final TrackThreadManager manager;

    public TrackThreadFactory(TrackThreadManager trackThreadManager) {
        this.manager = trackThreadManager;
    }

    @Override // java.util.concurrent.ThreadFactory
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "Track-Worker");
        thread.setPriority(5);
        thread.setDaemon(true);
        return thread;
    }
}

/*
 * Handles tasks the track executor refuses, which happens after shutdown or when TrackTaskQueue's
 * offer returns false, for example on a full queue or an event task with null payload; it only
 * logs at debug level, discarding the task.
 */
package com.xiaomi.onetrack.cache;

import app.util4.Logger2;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class TrackRejectedHandler implements RejectedExecutionHandler {
    final TrackThreadManager manager;

    public TrackRejectedHandler(TrackThreadManager trackThreadManager) {
        this.manager = trackThreadManager;
    }

    @Override // java.util.concurrent.RejectedExecutionHandler
    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        Logger2.debug("TrackThreadManager", "track线程池队列满，超100W，丢弃任务");
    }
}

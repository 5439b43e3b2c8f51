/*
 * A thread-pool rejection handler that only logs a message, so a refused task is dropped without
 * running and without an exception reaching the caller.
 */
package com.xiaomi.onetrack.cache;

import app.util4.Logger2;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class TaskDropHandler implements RejectedExecutionHandler {

    private static final String TAG = "TrackThreadManager";

    public TaskDropHandler() {
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor threadPoolExecutor) {
        Logger2.info(TAG, "守护线程池队列满，超100W，丢弃任务");
    }
}

/*
 * Runs profiler record tasks on a lazily created pool with exactly one thread, so tasks run one at
 * a time in submission order. addDiscardEvents wraps a map of event names to counts in a
 * ProfilerRecordTask and submits it, skipping null or empty maps.
 */
package com.xiaomi.onetrack.monitor2;

import app.util4.Logger2;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * desc: execute record task
 * <p>
 */
public class ProfilerExecutor {
    private static final String TAG = "ProfilerMonitorExecutor";
    /**
     * Up to this many tasks wait in the queue; when it is full, DiscardPolicy drops new tasks
     * without any error or log.
     */
    public static final int QUEUE_CAPACITY = 100000;
    private static volatile ThreadPoolExecutor executor;

    private static String threadName = "ot_profiler_monitor";

    public static String getThreadName() {
        return threadName;
    }

    private static final long KEEP_ALIVE_SECONDS = 60L;

    /**
     * Nothing in this class shuts the pool down, but the check still stops a submission that would
     * be rejected after a shutdown done elsewhere.
     */
    public static void execute(Runnable task) {
        ensureExecutor();
        if (executor == null || executor.isShutdown()) {
            Logger2.warn(TAG, "线程池已关闭，无法提交任务");
            return;
        }
        executor.execute(task);
    }

    public static void addDiscardEvents(Map<String, Long> exceedDiscardEventInfo) {
        if (exceedDiscardEventInfo == null || exceedDiscardEventInfo.isEmpty()) {
            Logger2.debug(TAG, "addExceedDiscardEventInfo is empty, skip it");
            return;
        }
        execute(new ProfilerRecordTask(exceedDiscardEventInfo));
    }

    private static void ensureExecutor() {
        if (executor == null) {
            synchronized (ProfilerExecutor.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(
                            1,  // 核心线程数
                            1,  // 固定为1个线程
                            KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(QUEUE_CAPACITY),
                            new ProfilerThreadFactory(),
                            new ThreadPoolExecutor.DiscardPolicy()
                    );
                    // Lets the single thread end after 60 idle seconds; the next submission starts
                    // a new one, so an idle pool holds no thread.
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
    }

}

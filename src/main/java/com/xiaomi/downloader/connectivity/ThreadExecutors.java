/*
 * Builds the downloader's background executors. newCachedThreadPool makes a bounded pool whose
 * threads come from MyThreadFactory. ThreadUtils runs async work on the shared EXECUTOR_ASYNC_TASK
 * and waits out delays on sScheduleHandler's "schedule" thread before handing tasks to that pool.
 */
package com.xiaomi.downloader.connectivity;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理
 */
public class ThreadExecutors {

    public static class MyThreadFactory implements ThreadFactory {
        private static final AtomicInteger mPoolNumber = new AtomicInteger(1);
        private final ThreadGroup mGroup;
        private final AtomicInteger mThreadNumber = new AtomicInteger(1);
        private final String mNamePrefix;
        private final int mPriority;

        public MyThreadFactory(String threadNamePrefix, int priority) {
            SecurityManager securityManager = System.getSecurityManager();
            mGroup = securityManager != null ? securityManager.getThreadGroup()
                    : Thread.currentThread().getThreadGroup();
            // Example: the third factory created with prefix AsyncTask names its threads
            // P3-AsyncTask1, P3-AsyncTask2 and so on.
            mNamePrefix = "P" + mPoolNumber.getAndIncrement() + "-" + threadNamePrefix;
            mPriority = priority;
        }

        @Override
        public Thread newThread(@NonNull final Runnable runnable) {
            // the priority is applied inside the new thread, not the caller's
            Runnable prioritized = new Runnable() {
                @Override
                public void run() {
                    // Checked before each task, so a task that changed the thread's priority has
                    // it reset to mPriority for the next task.
                    int priority = Process.getThreadPriority(0);
                    if (priority != mPriority) {
                        Process.setThreadPriority(mPriority);
                    }
                    runnable.run();
                }
            };
            Thread thread = new Thread(mGroup, prioritized,
                    //noinspection StringBufferReplaceableByString
                    new StringBuilder().append(mNamePrefix)
                            .append(mThreadNumber.getAndIncrement()).toString(), 0);
            // A new thread inherits daemon status from its creator, so this forces every pool
            // thread to be non-daemon.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            return thread;
        }
    }

    public static final int PRIORITY_BG_NORMAL = 10;
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    //队列容量
    private static final int QUEUE_SIZE = 100;
    //空闲线程存活时间
    private static final long IDLE_THREAD_TIMEOUT = 60L;

    public static final DelayInitHandler sScheduleHandler = new DelayInitHandler("schedule");
    /**
     * Example: 8 cores give 7 threads, while 1 or 2 cores still give 2 through Math.max.
     */
    public static final Executor EXECUTOR_ASYNC_TASK = newCachedThreadPool(Math.max(2, CPU_COUNT - 1), QUEUE_SIZE, PRIORITY_BG_NORMAL, "AsyncTask");

    public static ThreadPoolExecutor newCachedThreadPool(int maxThread, int queueSize, int priority, String threadNamePrefix) {
        TimeUnit unit = TimeUnit.SECONDS;
        ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(queueSize);
        MyThreadFactory threadFactory = new MyThreadFactory(threadNamePrefix, priority);
        // When the queue is full and all threads are busy, the oldest queued task is dropped
        // without notice to make room.
        RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardOldestPolicy();
        // Core and maximum size are equal and core threads may time out, so the pool grows to
        // maxThread under load and shrinks to none after 60 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(maxThread,
                maxThread, IDLE_THREAD_TIMEOUT, unit, workQueue, threadFactory, handler);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}

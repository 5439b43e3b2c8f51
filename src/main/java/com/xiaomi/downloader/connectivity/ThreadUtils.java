/*
 * Runs runnables on EXECUTOR_ASYNC_TASK, after an optional delay on the schedule handler. It maps
 * each caller's runnable to its wrapper so that a pending delayed post can be cancelled.
 * Scheduling the same runnable again replaces its map entry.
 */
package com.xiaomi.downloader.connectivity;

import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ThreadUtils {
    private static Map<Runnable, Runnable> sScheduledRunnables = new ConcurrentHashMap<>();

    public static void cancelAsyncTaskAction(Runnable runnable) {
        Runnable realRunnable = sScheduledRunnables.remove(runnable);
        if (realRunnable == null) {
            return;
        }
        // This only takes effect while the wrapper still waits on the handler; once the task has
        // reached the executor it cannot be withdrawn.
        ThreadExecutors.sScheduleHandler.removeCallbacks(realRunnable);
    }

    /**
     * 当前线程是否为主线程
     * @return boolean
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runInAsyncTask(Runnable runnable) {
        runInAsyncTaskDelayed(runnable, 0);
    }

    public static void runInAsyncTaskDelayed(Runnable runnable, long delay) {
        runOnExecutorDelayed(runnable, delay, ThreadExecutors.EXECUTOR_ASYNC_TASK);
    }

    public static void runOnExecutorDelayed(final Runnable runnable, long delay, final Executor executor) {
        final Runnable innerRun = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                sScheduledRunnables.remove(runnable);
            }
        };
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                executor.execute(innerRun);
            }
        };
        sScheduledRunnables.put(runnable, wrapper);
        if (delay == 0) {
            // A zero delay skips the handler and hands the task to the executor on the caller's
            // thread.
            wrapper.run();
        } else {
            ThreadExecutors.sScheduleHandler.postDelayed(wrapper, delay);
        }
    }
}

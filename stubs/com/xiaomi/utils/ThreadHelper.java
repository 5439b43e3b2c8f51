package com.xiaomi.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Stand-in for the thread helper of the maker's ad SDK, written from its callers: the UI thread
 * through a main-looper Handler (post, delayed post, removal, run there and wait for a result) and
 * a cached thread pool for background work.
 */
public final class ThreadHelper {

    /** Background work: idle threads are reused, new ones are made when none is free. */
    public static final ExecutorService CACHED_EXECUTOR = Executors.newCachedThreadPool();

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    private static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Queues the runnable on the UI thread, even when called there. */
    public static void postOnUiThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void postOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Removes the runnable from the UI queue if it has not run yet. */
    public static void revokeOnUiThread(Runnable runnable) {
        UI_HANDLER.removeCallbacks(runnable);
    }

    /** Runs the runnable at once on the UI thread, else queues it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    /**
     * Runs the callable on the UI thread and waits for its result. Null when it throws or the wait
     * is interrupted.
     */
    public static <T> T runOnUiThreadBlockingNoException(Callable<T> callable) {
        try {
            if (isUiThread()) {
                return callable.call();
            }
            FutureTask<T> task = new FutureTask<>(callable);
            UI_HANDLER.post(task);
            return task.get();
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }
}

/*
 * Runs database work off the calling thread by posting runnables to one lazily created
 * HandlerThread named after DB_NAME, so tasks execute one at a time. Both post methods create that
 * thread on first use and log any Throwable instead of passing it to the caller.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;

import app.util4.Logger2;

public class DbExecutor {
    private static final String TAG = "DbExecutor";

    private static String DB_NAME = "onetrack_db";
    private static volatile Handler handler = null;

    /**
     * The volatile field plus the class lock make this double-checked locking, so only one
     * HandlerThread is started even when several threads post at once.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (DbExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(DB_NAME);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        try {
            ensureHandler();
            handler.post(runnable);
        } catch (Throwable t) {
            Logger2.error(TAG, t.getMessage());
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        try {
            ensureHandler();
            handler.postDelayed(runnable, delay);
        } catch (Throwable t) {
            Logger2.error(TAG, t.getMessage());
        }
    }
}

/*
 * Runs posted tasks one after another on a single background HandlerThread. The thread is created
 * lazily on the first post and is never quit here. Any failure to create the thread or to post is
 * logged, not thrown.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;

public class AppConfigExecutor {
    private static final String CONFIG_THREAD_NAME = "onetrack_app_config";
    private static final String TAG = "AppConfigExecutor";
    private static volatile Handler handler;

    /**
     * Double-checked locking on the volatile field makes sure that only one thread and one Handler
     * are created, even when the first posts race.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (AppConfigExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(CONFIG_THREAD_NAME);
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
        } catch (Throwable th) {
            LogAndPrefShortcuts.w(new StringBuilder("execute failed, "), th, TAG);
        }
    }
}

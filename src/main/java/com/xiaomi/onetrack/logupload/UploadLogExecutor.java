/*
 * Runs upload and config work one task at a time on a single background looper thread, which is
 * created on the first post and torn down by quit. All three public methods lock the class, so
 * posting and quitting never interleave. After a quit, the next post starts a fresh thread. Errors
 * are logged rather than thrown to the caller.
 */
package com.xiaomi.onetrack.logupload;

import android.os.Handler;
import android.os.HandlerThread;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;

public class UploadLogExecutor {
    public static synchronized void execute(Runnable runnable) {
        try {
            ensureHandler();
            handler.post(runnable);
        } catch (Throwable e) {
            LogAndPrefShortcuts.w(new StringBuilder("execute error: "), e, logTag);
        }
    }

    public static synchronized void executeDelayed(Runnable runnable, long delay) {
        try {
            ensureHandler();
            handler.postDelayed(runnable, delay);
        } catch (Throwable e) {
            LogAndPrefShortcuts.w(new StringBuilder("execute error: "), e, logTag);
        }
    }

    public static synchronized void quit() {
        try {
            if (handler != null) {
                // Drops pending tasks first, so delayed work such as a queued fetch does not run
                // after quit.
                handler.removeCallbacksAndMessages(null);
                // quitSafely lets messages already due finish before the looper stops. Clearing
                // the field makes the next ensureHandler build a new thread.
                handler.getLooper().quitSafely();
                handler = null;
            }
        } catch (Throwable e) {
            LogAndPrefShortcuts.w(new StringBuilder("quit error: "), e, logTag);
        }
    }

    /**
     * Only called from the synchronized methods above. A recreated thread reuses the same fixed
     * name.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (UploadLogExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    private static final String logTag = "DbExecutor";
    private static Handler handler;
    private static String threadName = "onetrack_upload_log_thread";
}

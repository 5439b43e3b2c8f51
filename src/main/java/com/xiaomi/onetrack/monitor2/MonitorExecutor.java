/*
 * Queues monitoring tasks onto one lazily created background HandlerThread so the database writes
 * they make run one at a time. recordEvent checks MonitorConfigManager before queuing and drops
 * the event when stats recording is off for that app and package.
 */
package com.xiaomi.onetrack.monitor2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.xiaomi.onetrack.monitor.MonitorConfigManager;

/**
 * desc: execute record task
 * <p>
 */
public class MonitorExecutor {
    private static final String TAG = "OTMonitorExecutor";
    /**
     * Volatile so the double-checked test in ensureHandler sees a fully built Handler from any
     * thread.
     */
    private static volatile Handler handler;
    private static String threadName = "ot_monitor_executor";

    /**
     * The lock makes concurrent first callers start a single thread; later calls return after the
     * unsynchronized null check.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (MonitorExecutor.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * Failures in thread creation or posting are logged and swallowed; the task is then lost, and
     * the caller is not told.
     */
    public static void execute(Runnable task) {
        try {
            ensureHandler();
            handler.post(task);
        } catch (Exception e) {
            Log.e(TAG, "execute failed,", e);
        }
    }

    /**
     * 入队列后串行执行数据库读写
     */
    public static void recordEvent(String appId, String packageName, String eventMainType, String eventSubType, int priority) {
        if (!MonitorConfigManager.getInstance().shouldRecordStats(appId, packageName)) {
            return;
        }
        execute(new MonitorEventTask(appId, eventMainType, eventSubType, priority, packageName));
    }
}

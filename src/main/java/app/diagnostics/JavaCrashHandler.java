/*
 * Installs itself as the process-wide default uncaught-exception handler on construction and keeps
 * whichever handler was there before. When a crash arrives, uncaughtException restores that
 * previous handler and lets shouldHandle filter out null arguments, crashes past the startup
 * expiry window and crashes while disabled. It then calls reportCrash with disk writes allowed
 * under StrictMode. reportCrash reduces the throwable to its root cause, throttles through a
 * stored list of crash times from the last 300 seconds plus a 60-second safe-mode spacing,
 * attributes the crash to a module by stack-frame prefixes, and passes a DisasterInfo to the
 * plugin. A true result kills the process; otherwise the crash goes to the previous handler.
 */
package app.diagnostics;

import android.content.SharedPreferences;
import android.os.DeadSystemException;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.miui.ixnefen.disaster.DisasterInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.timing.StartupTimer;
import app.kotlin.reflect.MergedUtils;

public final class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "IxneFen.DisasterCatchPlugin";

    /**
     * Starts false, so shouldHandle rejects every crash until a caller sets it; volatile so a
     * value written on one thread is seen by the crashing thread.
     */
    public volatile boolean enabled = false;
    public final DisasterCatchPlugin plugin;
    /**
     * Seconds after StartupTimer's start time during which crashes are handled; zero or a negative
     * value means no limit.
     */
    public final long expireSeconds;
    /**
     * Holds the handler installed before this one; it is restored on the first uncaught exception.
     */
    public Thread.UncaughtExceptionHandler defaultHandler = null;


    public JavaCrashHandler(DisasterCatchPlugin plugin, long expireSeconds) {
        this.expireSeconds = expireSeconds;
        this.plugin = plugin;
        // The previous handler must be read before the replacement below, otherwise the saved
        // value would be this object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            Log.e(TAG + ".JavaCrashHandler", "setDefaultUncaughtExceptionHandler failed", e);
        }
    }

    public final boolean shouldHandle(Thread thread, Throwable ex) {
        if (null == thread) {
            Log.e(TAG + ".JavaCrashHandler", "JavaCrashHandler will not handle uncaught exception; null thread");
            return false;
        }

        if (null == ex) {
            Log.e(TAG + ".JavaCrashHandler", "JavaCrashHandler will not handle uncaught exception; null throwable");
            return false;
        }

        final long timeMillisSinceStart = System.currentTimeMillis() - StartupTimer.getInstance().startTimeMillis;
        // Example: with expireSeconds 10 and a crash 12000 ms after start, 10000 is less than
        // 12000, so the crash is left to the previous handler.
        if (expireSeconds > 0
                && expireSeconds * 1000L < timeMillisSinceStart) {
            Log.i(TAG + ".JavaCrashHandler", "JavaCrashHandler will not handle uncaught exception; expire TimeMillisSinceStart: " + timeMillisSinceStart);
            return false;
        }

        if (!enabled) {
            Log.i(TAG + ".JavaCrashHandler", "disabled for JavaCrashHandler forwarding uncaught Exception to default ExceptionHandler");
            return false;
        }

        return true;
    }

    /**
     * Returns true when the crash counts as handled here, which makes uncaughtException kill the
     * process; false sends it to the previous handler.
     */
    public final boolean reportCrash(Throwable ex) {
        //递归向上查找根因
        while (ex.getCause() != null) {
            // Only the innermost cause is examined and reported from here on.
            ex = ex.getCause();
        }
        // A DeadSystemException as root cause is never reported and goes to the previous handler.
        if (ex instanceof DeadSystemException) {
            return false;
        }

        if (plugin != null) {
            // Time based throttling -- how many crashes caught within the last 300 seconds
            final long now = System.currentTimeMillis();

            // The list is read from and written back to PerfHelper under the same key. Each new
            // time is appended, so entries stay in ascending order and pruning can stop at the
            // first entry inside the window.
            LinkedList<Long> timestamps = PerfHelper.getInstance().getLongList("recent_crash_timestamps");
            long windowStart = now - 300000L;

            // 可能要剪枝
            while (!timestamps.isEmpty() && timestamps.peekFirst() != null && timestamps.peekFirst() < windowStart) {
                timestamps.removeFirst();
            }

            // 可以将当前时间追加到最后
            timestamps.add(now);
            PerfHelper.putLongList("recent_crash_timestamps", timestamps);

            int recentCrashCount = timestamps.size();
            Log.w("IxneFen.DisasterCatchPlugin", "The APP has experienced " + recentCrashCount + " crashes within 300 seconds");
            // The current crash is stored before this check, so crashes below the threshold still
            // count. Example with threshold 3: stored times now-400s, now-100s and now-20s prune
            // to two, appending now gives 3, and reporting proceeds.
            if (recentCrashCount < plugin.aliveListenerRef.threshold) {
                return false;
            }

            SharedPreferences preferences = PerfHelper.getInstance().prefs;
            long lastEnterSafeModeMillis = preferences != null ? preferences.getLong("last_enter_safe_mode_1", 0L) : 0L;
            long timeBetweenReports = now - lastEnterSafeModeMillis;
            // Within 60 seconds of the last recorded safe-mode entry, the crash is treated as
            // handled without reporting, so the process is killed instead of forwarded.
            if (timeBetweenReports <= 60000L) {
                Log.i("IxneFen.DisasterCatchPlugin", "The APP onDisaster has experienced within 60 seconds, Skip");
                return true;
            }
            String fromModule = "main";
            // Picks the module whose class-name prefixes match the most stack frames of the root
            // cause; with no extras or no match, the module stays main.
            try {
                if (plugin.extras != null) {
                    //from module
                    Map<String, Integer> moduleHits = new HashMap<>();
                    StackTraceElement[] stackTraceElements = ex.getStackTrace();

                    for (StackTraceElement stackTraceElement : stackTraceElements) {
                        for (Map.Entry<String, String> filter : plugin.extras.entrySet()) {
                            String module = filter.getValue();

                            if (!TextUtils.isEmpty(module)
                                    && stackTraceElement.getClassName().startsWith(filter.getKey())) {
                                Integer count = moduleHits.get(module);
                                // The first hit stores 0 and each later hit adds one, so every
                                // count sits one below its hit total and the ranking is unchanged.
                                moduleHits.put(module, count == null ? 0 : count + 1);
                            }
                        }
                    }

                    Map.Entry<String, Integer> moduleEntity = null;
                    for (Map.Entry<String, Integer> entry : moduleHits.entrySet()) {
                        // Strictly greater keeps the first of tied entries in HashMap iteration
                        // order, which is unspecified.
                        if (moduleEntity == null || entry.getValue().compareTo(moduleEntity.getValue()) > 0) {
                            moduleEntity = entry;
                        }
                    }

                    fromModule = moduleEntity != null ? moduleEntity.getKey() : "main";
                }
            } catch (Throwable e) {
                // Any failure while matching is recorded in the module text instead of aborting
                // the report.
                fromModule = "模块路由表解析失败 " + e.getLocalizedMessage();
            }
            // Written before catchDisaster, so the 60-second skip applies to the next crash
            // whatever that call returns.
            PerfHelper.getInstance().putLong2("last_enter_safe_mode_1", now);

            String exceptionName = ex.getClass().getName();
            String exceptionMessage = ex.getLocalizedMessage();
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
                if (cause.getCause() != null) {
                    printWriter.println("Caused by: ");
                }
            }

            printWriter.flush();

            String stackTrace = stringWriter.toString();
            String processName = MergedUtils.getCachedProcessName();
            long timeSinceStartMillis = System.currentTimeMillis() - StartupTimer.getInstance().startTimeMillis;
            // The result of catchDisaster decides whether uncaughtException kills the process or
            // forwards the crash.
            return plugin.catchDisaster(new DisasterInfo(1, fromModule, exceptionName, exceptionMessage, stackTrace, processName, timeSinceStartMillis, now));
        }

        return false;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (defaultHandler != null) {
            // Restoring first means an exception thrown later on any thread goes to the previous
            // handler rather than back here.
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
        // 临时允许在当前线程写磁盘
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskWrites();

        // Stays false when shouldHandle rejects the crash or reporting throws, and both cases lead
        // to forwarding.
        boolean safeHandle = false;

        try {
            if (shouldHandle(thread, ex)) {
                safeHandle = reportCrash(ex);
                Log.e(TAG + ".JavaCrashHandler", "handled by JavaCrashHandler");
            }
        } catch (Exception e) {
            Log.e(TAG + ".JavaCrashHandler", "failed to capture the error - handing off to other error reporter");
        }

        // Puts back the policy saved above, once the preference writes in reportCrash are done.
        StrictMode.setThreadPolicy(savedPolicy);

        // With no previous handler, the process is killed even when nothing was reported.
        if (defaultHandler != null && !safeHandle) {
            // forward exception to other error handlers
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // The 500 ms pause comes before the process is killed; an interrupt cuts it short and
            // is flagged again on the thread.
            try {
                // wait briefly before killing the process
                TimeUnit.MILLISECONDS.sleep(500);
            } catch (InterruptedException e) {
                // Preserve the interrupt status
                Thread.currentThread().interrupt();
            }
            Log.i(TAG + ".JavaCrashHandler", "Kill self process by Disaster JavaCrashHandler");
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}

package digest;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.miui.zeus.monitor.crash.CrashMonitorService;

import app.runtime.PreferenceStore;
import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's crash monitor. MiAdManager.initCrashMonitor fills errorView and installs it as the
 * default handler. A crash whose stack names a class under one of adPrefixes is sent to
 * CrashMonitorService with the extras it reads; every crash then goes on to the earlier handler.
 */
public final class CrashMonitor implements Thread.UncaughtExceptionHandler {

    public static final CrashMonitor errorView = new CrashMonitor();

    /** The debug switch; CrashMonitorService writes its log file only when it is on. */
    public volatile boolean enabled;
    public final List adPrefixes = new ArrayList();
    public boolean installed;
    public Context appContext;
    public String moduleName;
    public PreferenceStore store;
    public Thread.UncaughtExceptionHandler defaultHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (appContext != null && isAdCrash(throwable)) {
                Intent intent = new Intent(appContext, CrashMonitorService.class);
                intent.putExtra("exception", Log.getStackTraceString(throwable));
                intent.putExtra("debug", enabled);
                intent.putExtra("moduleName", moduleName);
                appContext.startService(intent);
            }
        } catch (Exception e) {
            Logger2.e("CrashMonitor", "report crash failed", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    // True when a frame of the throwable or of one of its causes is in an ad package.
    private boolean isAdCrash(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                for (Object prefix : adPrefixes) {
                    if (element.getClassName().startsWith((String) prefix)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

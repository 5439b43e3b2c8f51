package app.timing;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import app.kotlin.reflect.MergedUtils;

public final class StartupTimer {

    public static volatile StartupTimer instance;

    public volatile long processStartTime;
    public volatile long startTimeMillis;
    private volatile boolean processStartTimeLoaded;

    /**
     * Double-checked lazy init; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static StartupTimer getInstance() {
        if (instance == null) {
            synchronized (StartupTimer.class) {
                if (instance == null) {
                    StartupTimer obj = new StartupTimer();
                    obj.processStartTime = -1;
                    obj.startTimeMillis = -1;
                    obj.startTimeMillis = System.currentTimeMillis();
                    SystemClock.uptimeMillis();
                    instance = obj;
                }
            }
        }
        return instance;
    }

    // Returns the start time saved by the previous process and stores this process's start time.
    public final long getProcessStartTime(Context context) {
        // The flag records whether the value was loaded. With a null context nothing is read or
        // stored and -1 remains, so a later call tries again.
        if (!this.processStartTimeLoaded) {
            long time = this.startTimeMillis;
            long res = -1;

            if (context != null) {
                SharedPreferences preferences = MergedUtils.getDeviceProtectedPrefs(context,
                        "com.miui.ixnefen.startup");

                // The key includes the process name, so each process keeps its own value.
                String key = Application.getProcessName() + "_process_start_time";
                // -1 when no earlier process stored a value.
                res = preferences.getLong(key, -1L);

                SharedPreferences.Editor edit = preferences.edit();
                edit.putLong(key, time);
                // apply() writes in the background, and the value returned is the old one.
                edit.apply();
            }

            this.processStartTime = res;
            this.processStartTimeLoaded = context != null;
        }
        return this.processStartTime;
    }
}

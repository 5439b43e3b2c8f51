/*
 * Tracks whether the app is active or idle, keeping the state and a last-used time in preferences.
 * getInstance returns the one instance held by IdleManagerHolder. The constructor loads the saved
 * state and moves it to idle when the saved last-used time is at least getIdleInterval old.
 * setState writes the state back, and for any non-idle value it also stamps the current time, so
 * the next construction measures elapsed time from that call.
 */
package memory;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;
import app.util3.AppUtils;

import app.dispatch.TaskRunner;

import app.recommend.handlers.BackgroundTaskRunnable;

import com.bumptech.glide.PrefHelpers;


import util.AppLog;

public final class IdleManager {

    /**
     * Set once in the static block: 30,000 ms when AppLog.debugEnabled is true, otherwise 60,000
     * ms.
     */
    public static final long timeout;

    public final BackgroundTaskRunnable worker = new BackgroundTaskRunnable(1);
    public final TaskRunner idleTask = new TaskRunner(this, 22);

    private static final String PREFERENCE_KEY_IDLE_MEMORY_STATE = "idle_memory_state";
    private static final String PREFERENCE_KEY_LAST_USED_TIME = "idle_last_used_time";
    private static final int IDLE_MEMORY_STATE_ACTIVE = 1;
    private static final int IDLE_MEMORY_STATE_IDLE = 3;

    private static final String TAG = "IDLE-Manager";
    /**
     * 1 means active and 3 means idle; any other value counts as not idle in setState and in the
     * constructor.
     */
    public int state;

    static {
        boolean loggable = AppLog.debugEnabled;
        MethodRecorder.i(319);
        boolean debug = AppLog.debugEnabled;
        MethodRecorder.o(319);
        timeout = debug ? 30_000L : 60_000L;
    }

    public IdleManager() {
        this.state = PrefHelpers.getInt(PREFERENCE_KEY_IDLE_MEMORY_STATE, IDLE_MEMORY_STATE_ACTIVE);
        long currentTimeMillis = System.currentTimeMillis();
        // With no saved last-used time the default is now, so elapsed is 0 and the saved state
        // stays unless the interval is 0 or less. For example, a 1,296,000,000 ms interval with a
        // last use 1,300,000,000 ms ago gives idle. This switch is kept in memory only and is not
        // written back.
        if (state != IDLE_MEMORY_STATE_IDLE && currentTimeMillis -
                PrefHelpers.getLong(PREFERENCE_KEY_LAST_USED_TIME, currentTimeMillis) >= getIdleInterval()) {
            state = IDLE_MEMORY_STATE_IDLE;
        }
    }

    public static IdleManager getInstance() {
        MethodRecorder.i(17021);
        IdleManager idleManager = IdleManagerHolder.idleManager;
        MethodRecorder.o(17021);
        return idleManager;
    }

    public static long getIdleInterval() {
        MethodRecorder.i(17020);
        boolean loggable = AppLog.debugEnabled;
        MethodRecorder.i(319);
        boolean debug = AppLog.debugEnabled;
        MethodRecorder.o(319);
        // Debug mode skips remote config and returns 300,000 ms.
        if (debug) {
            AppLog.debug(TAG, "debug mode, idle interval is 5 min.");
            MethodRecorder.o(17020);
            return 5 * 60 * 1000L;
        }

        long configHour = 360L;
        // 默认值单位为小时
        RemoteConfigManager configManager = AppUtils.getConfigManager(13944);
        // A remote value is also read as hours and multiplied by 3,600,000 below; without one the
        // result is 360 × 3,600,000 = 1,296,000,000 ms.
        if (configManager.hasRemoteValue("idle_mode_interval")) {
            configHour = configManager.remoteConfig.getLong("idle_mode_interval");
            MethodRecorder.o(13944);

        } else {
            MethodRecorder.o(13944);

        }
        AppLog.debug(TAG, "remote idle interval is " + configHour + " h.");
        MethodRecorder.o(17020);
        return configHour * 60 * 60 * 1000L;
    }

    public final void setState(int state) {
        MethodRecorder.i(17027);
        AppLog.debug(TAG, "setState: " + state);
        this.state = state;

        PrefHelpers.putInt(PREFERENCE_KEY_IDLE_MEMORY_STATE, state);
        if (state != IDLE_MEMORY_STATE_IDLE) {
            PrefHelpers.putLong(PREFERENCE_KEY_LAST_USED_TIME, System.currentTimeMillis());
        }
        MethodRecorder.o(17027);
    }

}

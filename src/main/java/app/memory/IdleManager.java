/*
 * Tracks an idle state that survives restarts through the idle_memory_state and
 * idle_last_used_time preference keys. The single instance comes from IdleManagerHolder. On
 * construction it reloads the saved state (default 1) and switches to state 3 when the last use is
 * at least one idle interval old. setState saves every new state and stamps the last-use time for
 * any state but 3, so time spent in state 3 does not refresh it. getIdleInterval returns five
 * minutes in debug mode, and otherwise a remote hour count with a 360-hour fallback.
 */
package app.memory;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.background.DispatchRunnable;
import app.config2.RemoteConfigManager;
import app.task.MaintenanceTask;
import app.util3.AppUtils;
import app.util4.Logger2;

public final class IdleManager {
    public static final long IDLE_THRESHOLD;
    public final MaintenanceTask taskQueue = new MaintenanceTask(7);
    public final DispatchRunnable idleRunnable = new DispatchRunnable(this, 25);
    public int memoryState = com.bumptech.glide.PrefHelpers.getInt("idle_memory_state", 1);

    static {
        boolean enabled = Logger2.debugEnabled;
        MethodRecorder.i(535);
        boolean debug = Logger2.debugEnabled;
        MethodRecorder.o(535);
        // Half a minute in debug mode, a full minute otherwise. It is read once when the class
        // loads, so later changes to debugEnabled do not affect it.
        IDLE_THRESHOLD = debug ? 30000L : 60000L;
    }

    /** The clean task's delay after a leave: posted as the idle task is, after the same threshold. */
    public static long getCleanDelay() {
        return IDLE_THRESHOLD;
    }

    public static IdleManager getInstance() {
        MethodRecorder.i(10778);
        IdleManager instance = IdleManagerHolder.INSTANCE;
        MethodRecorder.o(10778);
        return instance;
    }

    public IdleManager() {
        // With no saved last-use time the default is now, so the difference is 0 and the saved
        // state is kept.
        long currentTimeMillis = System.currentTimeMillis();
        // Fall back to the idle state when the last use is older than the idle interval.
        if (this.memoryState != 3 && currentTimeMillis - com.bumptech.glide.PrefHelpers.getLong("idle_last_used_time", currentTimeMillis) >= getIdleInterval()) {
            this.memoryState = 3;
        }
    }

    public final void setState(int i) {
        MethodRecorder.i(10784);
        Logger2.debug("IDLE-Manager", "setState: " + i);
        this.memoryState = i;
        com.bumptech.glide.PrefHelpers.putInt("idle_memory_state", i);
        if (i != 3) {
            com.bumptech.glide.PrefHelpers.putLong("idle_last_used_time", System.currentTimeMillis());
        }
        MethodRecorder.o(10784);
    }

    public static long getIdleInterval() {
        MethodRecorder.i(10777);
        boolean enabled = Logger2.debugEnabled;
        MethodRecorder.i(535);
        boolean debug = Logger2.debugEnabled;
        MethodRecorder.o(535);
        if (debug) {
            Logger2.debug("IDLE-Manager", "debug mode, idle interval is 5 min.");
            MethodRecorder.o(10777);
            return 300000L;
        }
        RemoteConfigManager recorder = AppUtils.obtainRecorder(12733);
        long j;
        if (recorder.hasRemoteValue("idle_mode_interval")) {
            j = recorder.remoteConfig.getLong("idle_mode_interval");
            MethodRecorder.o(12733);
        } else {
            MethodRecorder.o(12733);
            j = 360L;
        }
        Logger2.debug("IDLE-Manager", "remote idle interval is " + j + " h.");
        MethodRecorder.o(10777);
        // Converts hours to milliseconds. The 360-hour fallback gives 1,296,000,000 ms, which is
        // fifteen days.
        return j * 3600000L;
    }
}

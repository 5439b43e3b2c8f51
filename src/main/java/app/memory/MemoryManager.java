/*
 * Singleton that coordinates memory reclaiming and a stored priority strategy, with two
 * AtomicBoolean flags as shared state. reloadPriorityIfNeeded compares the configured strategy
 * with the value stored in system settings. It writes the new value, or defers the write by
 * setting reloadPending while isInEvroVan reports true. notifyPriorityStrategyIfNeeded clears
 * reclaimPending, requests a reclaim, then hands a deferred reload to TaskExecutor if one is
 * pending. reclaimMemoryIfNeeded always cancels the reclaim task's thread and queues a new run
 * only while reclaimPending is false.
 */
package app.memory;

import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.valvalor.database.MemoryReclaimTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

import app.assistant.AssistStateManager;
import app.background.DispatchRunnable;
import app.config2.RemoteConfigManager;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.widget.RecorderUtils;

public final class MemoryManager {
    /**
     * Read through the reclaim task in reclaimMemoryIfNeeded. While true, a reclaim request only
     * cancels the task's thread.
     */
    public AtomicBoolean reclaimPending;
    public MemoryReclaimTask cacheDatabase;
    /**
     * Set when a priority write is put off. notifyPriorityStrategyIfNeeded consumes it once.
     */
    public AtomicBoolean reloadPending;

    public static MemoryManager getInstance() {
        MethodRecorder.i(10762);
        MemoryManager instance = MemoryManagerHolder.INSTANCE;
        MethodRecorder.o(10762);
        return instance;
    }

    /** The window's start call: MemoryManagerHolder already builds all of this manager's state. */
    public final void init() {
    }

    public final void notifyPriorityStrategyIfNeeded() {
        MethodRecorder.i(10763);
        // Cleared first, so the reclaimMemoryIfNeeded call that follows queues a fresh run unless
        // the event source makes it skip.
        this.reclaimPending.set(false);
        MethodRecorder.i(10766);
        reclaimMemoryIfNeeded();
        MethodRecorder.o(10766);
        StringBuilder builder = RecorderUtils.newRecordedBuilder(10764, "notifyPriorityStrategyIfNeed...");
        Logger2.info("MemoryManager", builder.append(this.reloadPending.get()).toString());
        // The flag is cleared before dispatch. A reload that has to defer again sets it anew for
        // the next notification.
        if (this.reloadPending.get()) {
            this.reloadPending.set(false);
            TaskExecutor.execute(new DispatchRunnable(this, 26));
        }
        MethodRecorder.o(10764);
        MethodRecorder.o(10763);
    }

    public final void reloadPriorityIfNeeded() {
        MethodRecorder.i(10771);
        MethodRecorder.i(10772);
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        MethodRecorder.i(12746);
        // Remote value first, then the bundled default, else 0.
        long strategy;
        if (configManager.hasRemoteValue("priority_strategy")) {
            strategy = configManager.remoteConfig.getLong("priority_strategy");
            MethodRecorder.o(12746);
        } else if (RemoteConfigManager.hasLocalValue("priority_strategy")) {
            strategy = RemoteConfigManager.getLocalLong("priority_strategy");
            MethodRecorder.o(12746);
        } else {
            MethodRecorder.o(12746);
            strategy = 0L;
        }
        // Only strategy 1 maps to 1; any other value, including 0 when nothing is configured, maps
        // to 0. The long is narrowed to int first, so 4294967297 becomes 1 and also maps to 1.
        int strategyInt = (int) strategy;
        int configPriority = strategyInt == 1 ? 1 : 0;
        MethodRecorder.o(10772);
        MethodRecorder.i(10773);
        // Stays 0 when reading the setting throws, so a failed read counts as strategy 0.
        int priority = 0;
        try {
            priority = MiuiSettingsCompat.System.getInt(PAApplication.getInstance().getContentResolver(),
                    "com.mi.globalminusscreen.preferences.key_priority_strategy");
        } catch (Throwable th) {
            th.printStackTrace();
            Logger2.error("MemoryManager", "getCurrentPriority error..." + th.getMessage());
        }
        MethodRecorder.o(10773);
        Logger2.info("MemoryManager", "reloadPriorityIfNeed: cur = " + priority + ", config = " + configPriority);
        if (configPriority != priority) {
            AssistStateManager.getInstance();
            if (AssistStateManager.getInstance().isInEvroVan()) {
                Logger2.info("MemoryManager", "in minus screen, reload later.");
                MethodRecorder.i(10769);
                this.reloadPending.set(true);
                MethodRecorder.o(10769);
            } else {
                MethodRecorder.i(10774);
                try {
                    MiuiSettingsCompat.System.putInt(PAApplication.getInstance().getContentResolver(),
                            "com.mi.globalminusscreen.preferences.key_priority_strategy", configPriority);
                    Logger2.info("MemoryManager", "priority strategy change To " + configPriority + " !");
                } catch (Throwable th) {
                    Logger2.error("MemoryManager", "priority strategy change error: " + th.getMessage());
                }
                MethodRecorder.o(10774);
            }
        }
        MethodRecorder.o(10771);
    }

    /**
     * Does nothing when the event source is from_search or from_selletec.
     */
    public final void reclaimMemoryIfNeeded() {
        MethodRecorder.i(10767);
        AnalyticsTracker.getInstance();
        String eventSource = AnalyticsTracker.getEventSource();
        // TextUtils.equals treats null safely, so a null source does not return early and goes on
        // to the reclaim.
        if (TextUtils.equals(eventSource, "from_search") || TextUtils.equals(eventSource, "from_selletec")) {
            MethodRecorder.o(10767);
            return;
        }
        MemoryReclaimTask cacheDatabase = this.cacheDatabase;
        MethodRecorder.i(10776);
        // The memoryManager field holds this MemoryManager, so this reads the manager's own reclaimPending
        // flag.
        if (((MemoryManager) cacheDatabase.memoryManager).reclaimPending.get()) {
            cacheDatabase.cancelThread();
        } else {
            Logger2.warn("MemoryManager", "schedule reclaimMemory");
            // Both branches cancel the task's thread; only this branch then queues a new run on
            // TaskExecutor.
            cacheDatabase.cancelThread();
            DispatchRunnable runnable = new DispatchRunnable(cacheDatabase, 27);
            MethodRecorder.i(392);
            TaskExecutor.execute(runnable);
            MethodRecorder.o(392);
        }
        MethodRecorder.o(10776);
        MethodRecorder.o(10767);
    }
}

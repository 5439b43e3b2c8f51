/*
 * Schedules a background memory-reclaim task and keeps a priority-strategy system setting in step
 * with remote config. getInstance returns the one instance held by MemoryManagerHolder, which owns
 * a MemoryReclaimTask built with a back-reference to it. reloadPriorityIfNeed compares the
 * configured strategy with the current setting and writes any change, or sets reloadPending
 * instead when AppState reports isInEvroVan. notifyPriorityStrategyIfNeed clears reclaimFlag and
 * schedules a reclaim. If a reload was deferred, it then clears reloadPending and submits a
 * background task built on this manager.
 */
package memory;

import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.compat.MiuiSettingsCompat;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.valvalor.database.MemoryReclaimTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

import app.config2.RemoteConfigManager;

import app.dispatch.TaskRunner;

import app.util.dispatch.AppLifecycle;
import app.util.dispatch.AppState;

import app.widget.RecorderUtils;

import util.AppLog;
import app.widget2.SearchConfigManager;

public final class MemoryManager {

    private static final String TAG = "MemoryManager";

    /**
     * Read by scheduleReclaim through the helper's back-reference. While it is true, scheduling
     * only cancels the pending task. The only write shown here is the clear in
     * notifyPriorityStrategyIfNeed.
     */
    public AtomicBoolean reclaimFlag;

    /**
     * Set when a priority change arrives during isInEvroVan; notifyPriorityStrategyIfNeed clears
     * it and submits the deferred work.
     */
    public AtomicBoolean reloadPending;

    public MemoryReclaimTask helper;

    public MemoryManager() {
        reclaimFlag = new AtomicBoolean();
        reloadPending = new AtomicBoolean(false);
        helper = new MemoryReclaimTask(this);
    }

    public static MemoryManager getInstance() {
        MethodRecorder.i(17032);
        MemoryManager instance = MemoryManagerHolder.memoryManager;
        MethodRecorder.o(17032);
        return instance;
    }

    public final void notifyPriorityStrategyIfNeed() {
        MethodRecorder.i(17033);
        // Cleared before scheduleReclaim so that call takes the cancel-and-resubmit path rather
        // than only cancelling.
        reclaimFlag.set(false);
        MethodRecorder.i(17036);
        scheduleReclaim();
        MethodRecorder.o(17036);
        StringBuilder builder = RecorderUtils.newRecordedBuilder(17034, "notifyPriorityStrategyIfNeed...");
        AppLog.info(TAG, builder.append(reloadPending.get()).toString());
        // Cleared before submitting, so each deferred request is handed off once.
        if (reloadPending.get()) {
            reloadPending.set(false);
            SearchConfigManager.executeOnBackground(new TaskRunner(this, 23));
        }
        MethodRecorder.o(17034);
        MethodRecorder.o(17033);
    }

    public final void reloadPriorityIfNeed() {
        MethodRecorder.i(17041);
        MethodRecorder.i(17042);
        RemoteConfigManager configManager = RemoteConfigManager.getInstance();
        MethodRecorder.i(13957);
        long strategy;
        // Lookup order is the remote value, then the local value, then 0.
        if (configManager.hasRemoteValue("priority_strategy")) {
            strategy = configManager.remoteConfig.getLong("priority_strategy");
            MethodRecorder.o(13957);
        } else if (RemoteConfigManager.hasLocalValue("priority_strategy")) {
            strategy = RemoteConfigManager.getLocalLong("priority_strategy");
            MethodRecorder.o(13957);
        } else {
            MethodRecorder.o(13957);
            strategy = 0L;
        }
        // Only a strategy whose int cast equals 1 maps to 1; for example 0, 2 or -1 all map to 0.
        int configPriority = (int) strategy == 1 ? 1 : 0;
        MethodRecorder.o(17042);
        MethodRecorder.i(17043);
        int currentPriority = 0;
        // Any Throwable, such as a missing setting, leaves currentPriority at 0, so a configured 1
        // then leads to a write.
        try {
            currentPriority = MiuiSettingsCompat.System.getInt(PAApplication.getInstance().getContentResolver(),
                    "com.mi.globalminusscreen.preferences.key_priority_strategy");
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog.error(TAG, "getCurrentPriority error..." + e.getMessage());
        }
        MethodRecorder.o(17043);
        AppLog.info(TAG, "reloadPriorityIfNeed: cur = " + currentPriority + ", config = " + configPriority);
        //配置变了才去做修改
        if (configPriority != currentPriority) {
            AppLifecycle.ensureInitialized();
            // Deferring leaves the setting unchanged until notifyPriorityStrategyIfNeed consumes
            // reloadPending.
            if (AppState.instance.isInEvroVan()) {
                AppLog.info(TAG, "in minus screen, reload later.");
                MethodRecorder.i(17039);
                this.reloadPending.set(true);
                MethodRecorder.o(17039);
            } else {
                MethodRecorder.i(17044);
                // A failed write is only logged; reloadPending is not set, so nothing queues a
                // retry here.
                try {
                    MiuiSettingsCompat.System.putInt(PAApplication.getInstance().getContentResolver(),
                            "com.mi.globalminusscreen.preferences.key_priority_strategy", configPriority);
                    AppLog.info(TAG, "priority strategy change To " + configPriority + " !");
                } catch (Throwable e) {
                    AppLog.error(TAG, "priority strategy change error: " + e.getMessage());
                }
                MethodRecorder.o(17044);
            }
        }
        MethodRecorder.o(17041);
    }

    public final void scheduleReclaim() {
        MethodRecorder.i(17037);
        String fromSource = AnalyticsTracker.getInstance().getFromSource();
        // Entries from search or selletec skip scheduling entirely and leave any pending task as
        // is.
        if (TextUtils.equals(fromSource, "from_search") || TextUtils.equals(fromSource, "from_selletec")) {
            // 从搜索或 selletec 进入时不调度回收任务
            MethodRecorder.o(17037);
        } else {
            MemoryReclaimTask reclaimHelper = helper;
            MethodRecorder.i(17019);
            // The helper was built with this manager, so memoryManager refers back here. While the flag
            // is set, only the pending task is cancelled.
            if (((MemoryManager) reclaimHelper.memoryManager).reclaimFlag.get()) {
                reclaimHelper.cancelThread();
                MethodRecorder.o(17019);
            } else {
                // Any earlier task is cancelled before a new TaskRunner on the helper is submitted
                // to the background executor.
                AppLog.warn(TAG, "schedule reclaimMemory");
                reclaimHelper.cancelThread();
                TaskRunner reclaimTask = new TaskRunner(reclaimHelper, 24);
                MethodRecorder.i(146);
                SearchConfigManager.executeOnBackground(reclaimTask);
                MethodRecorder.o(146);
                MethodRecorder.o(17019);
            }
            MethodRecorder.o(17037);
        }
    }

}

package miuix.preference;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import app.block.BlockPlugin;
import control.StartStopController;
import crash.files.CreationTimeFilter;
import crash.files.CrashFileManager;
import frame.FrameCollector;
import frame.FrameRecord;
import frame.FrameLifecycleListener;
import frame.FrameStats;
import log.LogEntry;
import app.log.state.LogTask;
import app.log.state.ParamLogTask;
import app.log.state.StateConfig;
import app.log.state.TimeLimitLogTask;
import plugin.PluginBase;
import report.callback.ReportCallback;
import task.Cancelable;
import app.sdk.host.AppContext;
import app.sdk.host.IssueReporter;
import sdk.ReportContext;
import app.ixnefen.IxnefenManager;
import app.search7.GlobalSearchHelper;
import stats.ComponentStats;
import stats.MethodStats;
import stats.ProcessStats;
import util.LogTaskCallback;
import app.util4.Logger2;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.mi.selletec.ui.globalsearch.settings.SettingSearchContentFragment;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.LooperMonitor;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.block.tracer.method.MethodTracer;
import com.miui.ixnefen.plugin.PluginListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;



import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Runnable shared by many unrelated jobs. The kind picks the branch in run() and fixes what
 * target and argument must hold. Kinds 0, 1, 9, 13 and 15 to 19 have branches, and any other
 * kind invalidates a drawable. A kind paired with the wrong objects fails with ClassCastException
 * only when it runs.
 */
public final class DispatchTask implements Runnable {
    /**
     * Builds one component_startup record, with component_type always 8. Each ProcessStats field
     * is copied under its snake_case key.
     */
    static public JSONObject toComponentJson(String componentName, ProcessStats componentStats) throws JSONException {
        JSONObject lifecycle = new JSONObject();
        lifecycle.put("component_type", 8);
        lifecycle.put("component_name", componentName);
        JSONObject value1 = new JSONObject();
        value1.put("cpu_time", componentStats.cpuTime);
        value1.put("wall_time", componentStats.wallTime);
        value1.put("process_thread", componentStats.processThread);
        value1.put("java_thread", componentStats.javaThread);
        value1.put("nr_voluntary_switches", componentStats.voluntarySwitches);
        value1.put("nr_involuntary_switches", componentStats.involuntarySwitches);
        value1.put("iowait_count", componentStats.iowaitCount);
        value1.put("iowait_sum", componentStats.iowaitSum);
        value1.put("java_heap", componentStats.javaHeap);
        value1.put("native_heap", componentStats.nativeHeap);
        value1.put("code", componentStats.code);
        value1.put("stack", componentStats.stack);
        value1.put("graphics", componentStats.graphics);
        value1.put("private_other", componentStats.privateOther);
        value1.put("system", componentStats.system);
        value1.put("total_pss", componentStats.totalPss);
        value1.put("total_swap", componentStats.totalSwap);
        value1.put("gc_count", componentStats.gcCount);
        value1.put("gc_time", componentStats.gcTime);
        value1.put("blocking_gc_count", componentStats.blockingGcCount);
        value1.put("blocking_gc_time", componentStats.blockingGcTime);
        lifecycle.put("component_startup", value1);
        return lifecycle;
    }

    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Takes the argument first and the target last; the flag is not used.
    public DispatchTask(Object argument, int kind, Object target, boolean p) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    // Adds the queued frame events to the per-activity stats and reports the ones over the threshold.
    private final void flushFrameEvents() {
        FrameCollector collector = (FrameCollector) this.target;
        LinkedList pendingEvents = (LinkedList) this.argument;
        // The listener is checked once before the loop. Without one, the whole batch is dropped
        // unprocessed.
        synchronized (FrameCollector.lock) {
            if (collector.listener == null) {
                return;
            }
        }
        for (FrameRecord event : (LinkedList<FrameRecord>) pendingEvents) {
            FrameCollector self = (FrameCollector) this.target;
            // Each event's stats update happens while holding the collector's monitor.
            synchronized (self) {
                // Events with no activity name are skipped rather than grouped under an empty key.
                if (TextUtils.isEmpty(event.activityName)) {
                    continue;
                }
                FrameStats activityStats = (FrameStats) self.statsByActivity.get(event.activityName);
                if (activityStats == null) {
                    activityStats = new FrameStats(event.activityName);
                    self.statsByActivity.put(event.activityName, activityStats);
                }
                activityStats.addFrame(event);
                // Compares the accumulated cost against timeout. This branch does not reset
                // totalCost, so every later event for that activity is checked again.
                if (activityStats.totalCost >= self.timeout) {
                    synchronized (FrameCollector.lock) {
                        // The listener is read again under the static lock instead of relying on
                        // the check made before the loop.
                        FrameLifecycleListener listener = self.listener;
                        if (listener != null) {
                            activityStats.report(listener);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // Highlights the preference whose key equals argument. Nothing happens if a position
            // is already highlighted (anything but -1), the list is missing, or the key is empty.
            case 0: {
                SettingSearchContentFragment s = (SettingSearchContentFragment) target;
                PreferenceAdapter adapter = s.adapter;
                if (adapter != null) {
                    RecyclerView recyclerView = s.listView;
                    int i = adapter.highlightedPosition;
                    if (i == -1 && recyclerView != null) {
                        String key = (String) argument;
                        if (!TextUtils.isEmpty(key)) {
                            int size = adapter.preferences.size();
                            int selectPos = -1;
                            int j = 0;
                            while (true) {
                                if (j >= size) {
                                    break;
                                }
                                // Linear search where the first matching key wins. With no match,
                                // return before any touch listener is attached.
                                if (TextUtils.equals(key, ((Preference) adapter.preferences.get(j)).getKey())) {
                                    selectPos = j;
                                    break;
                                }
                                j++;
                            }
                            if (selectPos < 0) {
                                return;
                            }
                            // The mask listeners are created lazily and reused by later runs.
                            if (adapter.maskTouchListener == null) {
                                adapter.maskTouchListener = new MaskTouchListener(adapter);
                            }
                            if (adapter.maskItemTouchListener == null) {
                                adapter.maskItemTouchListener = new MaskItemTouchListener(adapter);
                            }
                            recyclerView.setOnTouchListener(adapter.maskTouchListener);
                            recyclerView.addOnItemTouchListener(adapter.maskItemTouchListener);
                            View child = recyclerView.getLayoutManager().getChildAt(selectPos);
                            if (child != null) {
                                Rect globalVisibleRect = new Rect();
                                child.getGlobalVisibleRect(globalVisibleRect);
                                // Highlights at once only if the row is fully visible. A 120 px
                                // row showing 80 px is scrolled to instead.
                                if (globalVisibleRect.height() >= child.getHeight()) {
                                    adapter.highlightedPosition = selectPos;
                                    RecyclerView recyclerView2 = adapter.recyclerView;
                                    if (recyclerView2 != null) {
                                        // Saves the item animator on the adapter and removes it,
                                        // so the change below redraws without a change animation.
                                        adapter.itemAnimator = recyclerView2.getItemAnimator();
                                        adapter.recyclerView.setItemAnimator(null);
                                    }
                                    adapter.notifyItemChanged(adapter.highlightedPosition);
                                    return;
                                }
                            }
                            // When the row is off screen or clipped, the position goes to
                            // ScrollIdleListener along with the smooth scroll.
                            recyclerView.smoothScrollToPosition(selectPos);
                            recyclerView.addOnScrollListener(new ScrollIdleListener(adapter, selectPos));
                            return;
                        }
                    }
                }
                return;
            }
            case 1: {
                IssueReporter reporter = (IssueReporter) this.argument;
                LogEntry logEntry = (LogEntry) this.target;
                ReportCallback helper = new app.support3.AppHelper(16);
                reporter.report(logEntry, helper);
                return;
            }
            case 9: {
                ReportContext self = (ReportContext) this.target;
                StateConfig innerConfig = (StateConfig) this.argument;
                ArrayList<LogTask> task = innerConfig.logTasks;
                IssueReporter reporter = self.reporter;
                PluginListener listener = self.listener;
                // Tasks whose networkType is 2 run only when Wi-Fi was connected. The Wi-Fi state
                // is read once per batch, not once per task.
                int j = 2;
                if (task.size() != 0) {
                    boolean flag = app.utils.CommonUtils.isWifiConnected(AppContext.instance.app);
                    for (LogTask c : task) {
                        if (c.networkType != j || flag) {
                            if (c instanceof TimeLimitLogTask) {
                                TimeLimitLogTask timeLimitTask = (TimeLimitLogTask) c;
                                synchronized (CrashFileManager.lock) {
                                }
                                if (TextUtils.isEmpty(null)) {
                                    continue;
                                } else {
                                    File d = new File((String) null);
                                    if (d.exists() && d.isDirectory()) {
                                        File[] fil = d.listFiles(new CreationTimeFilter(timeLimitTask));
                                        if (fil == null || fil.length == 0) {
                                            continue;
                                        } else {
                                            try {
                                                JSONObject createObj = new JSONObject();
                                                JSONObject json = new JSONObject();
                                                json.put("id", timeLimitTask.id);
                                                createObj.put("log_task", json);
                                                LogEntry logEntry = new LogEntry(true);
                                                logEntry.json = createObj;
                                                logEntry.type = 102;
                                                logEntry.files = fil;
                                                reporter.report(logEntry, new LogTaskCallback(timeLimitTask));
                                            } catch (JSONException e0) {
                                            }
                                        }
                                    }
                                }
                            } else if (c instanceof ParamLogTask) {
                                // An empty param skips the task. Otherwise the listener receives
                                // the param, and a type 102 entry carrying the task id is
                                // reported.
                                ParamLogTask paramLogTask = (ParamLogTask) c;
                                String str = paramLogTask.param;
                                if (TextUtils.isEmpty(str)) {
                                    continue;
                                } else {
                                    listener.onLog(str);
                                    try {
                                        JSONObject createObj = new JSONObject();
                                        JSONObject json = new JSONObject();
                                        json.put("id", paramLogTask.id);
                                        JSONObject contentObj = new JSONObject();
                                        // contentObj starts empty, so content always carries the
                                        // fixed placeholder pair.
                                        if (contentObj.length() == 0) {
                                            contentObj.put("MiAPM自动填充", "端侧无有效数据上报");
                                        }
                                        json.put("content", contentObj);
                                        createObj.put("log_task", json);
                                        LogEntry logEntry = new LogEntry(true);
                                        logEntry.json = createObj;
                                        logEntry.type = 102;
                                        reporter.report(logEntry, new GlobalSearchHelper());
                                    } catch (JSONException e1) {
                                    }
                                }
                            }
                        }
                        j = 2;
                    }
                }
                return;
            }
            case 13: {
                BlockPlugin self = (BlockPlugin) this.target;
                StartStopController processor = (StartStopController) this.argument;
                // The processor is always stopped. LooperMonitor is released only for a
                // MethodTracer while the looper config is disabled.
                processor.stop();
                if ((processor instanceof MethodTracer) && !self.looperConfig.isEnabled()) {
                    LooperMonitor.release();
                    return;
                }
                return;
            }
            case 15:
                flushFrameEvents();
                return;
            case 16:
                try {
                    // Without the block plugin, nothing is built or sent.
                    PluginBase plugin = (BlockPlugin) IxnefenManager.getInstance().findPlugin(BlockPlugin.class);
                    if (plugin == null) {
                        return;
                    }
                    JSONArray jsonLog = new JSONArray();
                    if (((HashMap) this.argument).size() > 0) {
                        for (ComponentStats stats : (Collection<ComponentStats>) ((HashMap) this.argument).values()) {
                            if (stats == null) {
                            } else {
                                int type = stats.type;
                                String cName = stats.name;
                                JSONObject lifecycle = new JSONObject();
                                lifecycle.put("component_type", type);
                                if (type == 1) {
                                    // Type 1 components are named from a separate source instead
                                    // of stats.name.
                                    lifecycle.put("component_name", kotlin.reflect.x_2.getCachedProcessName());
                                } else {
                                    lifecycle.put("component_name", cName);
                                }
                                JSONArray methodsArray = new JSONArray();
                                ConcurrentHashMap<String, MethodStats> methods = stats.methods;
                                Iterator<String> it1 = methods.keySet().iterator();
                                while (it1.hasNext()) {
                                    String name = it1.next();
                                    MethodStats methodStats = methods.get(name);
                                    if (methodStats == null) {
                                    } else {
                                        JSONObject value = new JSONObject();
                                        value.put("name", name);
                                        // Times are averaged per call, so cpuTime 900 over 3 times
                                        // gives 300.
                                        value.put("cpu_time", methodStats.cpuTime / methodStats.times);
                                        value.put("wall_time", methodStats.wallTime / methodStats.times);
                                        value.put("times", methodStats.times);
                                        methodsArray.put(value);
                                    }
                                }
                                lifecycle.put("component_life_cycle", methodsArray);
                                jsonLog.put(lifecycle);
                            }
                        }
                    }
                    if (((HashMap) this.target).size() > 0) {
                        for (Map.Entry<String, ProcessStats> entry : ((HashMap<String, ProcessStats>) this.target).entrySet()) {
                            String componentName = entry.getKey();
                            ProcessStats componentStats = entry.getValue();
                            // An empty name or null stats returns from run, so nothing from this
                            // batch is reported, including JSON already built.
                            if (TextUtils.isEmpty(componentName) || componentStats == null) {
                                return;
                            } else {
                                jsonLog.put(toComponentJson(componentName, componentStats));
                            }
                        }
                    }
                    // An empty result sends nothing.
                    if (jsonLog.length() == 0) {
                        return;
                    }
                    JSONObject logJson = new JSONObject();
                    logJson.put("life_cycle", jsonLog);
                    LogEntry logEntry1 = new LogEntry(true);
                    logEntry1.tag = "block_plugin";
                    logEntry1.type = 111;
                    logEntry1.json = logJson;
                    plugin.reportImmediately(logEntry1);
                    return;
                } catch (JSONException e) {
                    return;
                }
            case 17:
                MethodRecorder.i(523);
                // The result reaches the target only if it has not been canceled. MethodRecorder i
                // and o bracket the call with the same id.
                if (!((Cancelable) this.target).isCanceled()) {
                    ((Cancelable) this.target).onSuccess(this.argument);
                }
                MethodRecorder.o(523);
                return;
            case 18:
                MethodRecorder.i(497);
                // Same as kind 17, but delivers argument as a failure.
                if (!((Cancelable) this.target).isCanceled()) {
                    ((Cancelable) this.target).onFail((Throwable) this.argument);
                }
                MethodRecorder.o(497);
                return;
            case 19: {
                StepsUpdateHelper self = (StepsUpdateHelper) this.target;
                MethodRecorder.i(15382);
                try {
                    Logger2.debug("Update-Manager", " Starting the auto update :");
                    // The update flow starts only while the weakly held activity still exists and
                    // is neither finishing nor destroyed.
                    Activity activity = (Activity) ((WeakReference) self.ref).get();
                    if (activity != null) {
                        if (!activity.isFinishing()) {
                            if (!activity.isDestroyed()) {
                                ((AppUpdateManager) self.manager).startUpdateFlowForResult((AppUpdateInfo) this.argument, 0, activity, self.batchSize);
                            }
                        }
                    }
                } catch (IntentSender.SendIntentException e2) {
                    // A SendIntentException is logged, and the closing MethodRecorder.o call below
                    // still runs.
                    e2.printStackTrace();
                    Logger2.debug("Update-Manager", "SendIntentException.");
                }
                MethodRecorder.o(15382);
                return;
            }
            // Any kind without its own case invalidates argument on target.
            default:
                ((Drawable.Callback) this.target).invalidateDrawable((Drawable) this.argument);
                return;
        }
    }

}

/*
 * Runs one of several unrelated jobs from a single Runnable, chosen by kind. Kind 1 hands a log
 * entry to a reporter. Kind 16 turns per-component method stats and per-process stats into one
 * block-plugin lifecycle report. Kinds 17 and 18 deliver a success value or a failure to a
 * Cancelable unless it was canceled, and kind 19 starts an in-app update flow for a still-live
 * activity. The static toComponentJson serialises one process-stats entry for kind 16, and its
 * output can be built and tested apart from run().
 */
package miuix.preference;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.block.BlockPlugin;
import log.LogEntry;
import plugin.PluginBase;
import report.callback.ReportCallback;
import task.Cancelable;
import app.sdk.host.IssueReporter;
import app.ixnefen.IxnefenManager;
import stats.ComponentStats;
import stats.MethodStats;
import stats.ProcessStats;
import app.util4.Logger2;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Runnable shared by many unrelated jobs. The kind picks the branch in run() and fixes what
 * target and argument must hold. Kinds 1 and 15 to 19 have branches, and any other
 * kind invalidates a drawable. A kind paired with the wrong objects fails with ClassCastException
 * only when it runs.
 */
public final class DispatchTask implements Runnable {
    /**
     * Builds one lifecycle record for a process-stats entry: component_type is always 8, and every
     * metric sits in a nested component_startup object, not at the top level.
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

    /**
     * The meaning of target and argument depends entirely on kind, and both are cast only inside
     * run().
     */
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

    @Override
    public final void run() {
        switch (kind) {
            // Here the argument must be the IssueReporter and the target the LogEntry, the reverse
            // of how the names read.
            case 1: {
                IssueReporter reporter = (IssueReporter) this.argument;
                LogEntry logEntry = (LogEntry) this.target;
                ReportCallback helper = new app.support3.AppHelper(16);
                reporter.report(logEntry, helper);
                return;
            }
            // Expects the argument to be a HashMap whose values are ComponentStats and the target
            // to be a HashMap from component name to ProcessStats; both maps feed one JSON array.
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
                            // A null stats value is skipped without ending the loop, so one bad
                            // entry does not drop the rest of the report.
                            if (stats == null) {
                            } else {
                                int type = stats.type;
                                String cName = stats.name;
                                JSONObject lifecycle = new JSONObject();
                                lifecycle.put("component_type", type);
                                // For type 1 the component is named by the cached process name,
                                // not by the name held in the stats.
                                if (type == 1) {
                                    lifecycle.put("component_name", app.kotlin.reflect.MergedUtils.getCachedProcessName());
                                } else {
                                    lifecycle.put("component_name", cName);
                                }
                                JSONArray methodsArray = new JSONArray();
                                ConcurrentHashMap<String, MethodStats> methods = stats.methods;
                                // Iterating the keys and then calling get can return null if an
                                // entry is removed concurrently, which the null check below
                                // covers.
                                Iterator<String> it1 = methods.keySet().iterator();
                                while (it1.hasNext()) {
                                    String name = it1.next();
                                    MethodStats methodStats = methods.get(name);
                                    if (methodStats == null) {
                                    } else {
                                        JSONObject value = new JSONObject();
                                        value.put("name", name);
                                        // Reports averages per call, not totals: a method with a
                                        // total cpu time of 300 over 3 calls is written as 100.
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
                            // An entry with an empty name or null stats is skipped, and the rest
                            // of the batch is still reported.
                            if (TextUtils.isEmpty(componentName) || componentStats == null) {
                                continue;
                            } else {
                                jsonLog.put(toComponentJson(componentName, componentStats));
                            }
                        }
                    }
                    // If every entry was empty or skipped, no report is sent at all.
                    if (jsonLog.length() == 0) {
                        return;
                    }
                    JSONObject logJson = new JSONObject();
                    logJson.put("life_cycle", jsonLog);
                    // The entry is tagged block_plugin with type 111 and handed straight to the
                    // plugin instead of being queued.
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
                // The i and o calls with the same id bracket this branch, and o runs whether or
                // not the callback fires.
                MethodRecorder.i(523);
                // A canceled task gets neither callback; the check happens when the task runs, not
                // when it is posted.
                if (!((Cancelable) this.target).isCanceled()) {
                    ((Cancelable) this.target).onSuccess(this.argument);
                }
                MethodRecorder.o(523);
                return;
            case 18:
                MethodRecorder.i(497);
                // The argument must be a Throwable here, unlike kind 17 where it is passed on
                // untyped.
                if (!((Cancelable) this.target).isCanceled()) {
                    ((Cancelable) this.target).onFail((Throwable) this.argument);
                }
                MethodRecorder.o(497);
                return;
            // Expects the target to be a StepsUpdateHelper holding a weak activity reference and
            // an AppUpdateManager, and the argument to be the AppUpdateInfo.
            case 19: {
                StepsUpdateHelper self = (StepsUpdateHelper) this.target;
                MethodRecorder.i(15382);
                try {
                    Logger2.debug("Update-Manager", " Starting the auto update :");
                    Activity activity = (Activity) ((WeakReference) self.ref).get();
                    // The update flow starts only if the activity is still reachable, not
                    // finishing and not destroyed; otherwise the task does nothing.
                    if (activity != null) {
                        if (!activity.isFinishing()) {
                            if (!activity.isDestroyed()) {
                                ((AppUpdateManager) self.manager).startUpdateFlowForResult((AppUpdateInfo) this.argument, 0, activity, self.batchSize);
                            }
                        }
                    }
                } catch (IntentSender.SendIntentException e2) {
                    e2.printStackTrace();
                    Logger2.debug("Update-Manager", "SendIntentException.");
                }
                MethodRecorder.o(15382);
                return;
            }
            // Any kind without its own case lands here and requires a Drawable.Callback target and
            // a Drawable argument.
            default:
                ((Drawable.Callback) this.target).invalidateDrawable((Drawable) this.argument);
                return;
        }
    }

}

/*
 * Watches activities for oversized bitmaps while started. onStart registers for the app's activity
 * lifecycle callbacks, and onStop unregisters and clears the listener map. When an activity
 * resumes and has no listener yet, a LargeBimapLayoutListener is built from the StateConfig in
 * config.extra and attached to its decor view. After its first layout pass, that listener passes
 * its findings to reportBitmaps. reportBitmaps wraps them with the page, the scene and recent user
 * events and posts the JSON to MemoryPlugin through a ReportTask.
 */
package com.miui.ixnefen.memory.tracer.bitmap;

import app.dispatch.TaskHolder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import app.log.state.StateConfig;
import app.thread.HandlerHolder;
import app.sdk.host.AppContext;
import app.ixnefen.IxnefenManager;
import control.StartStopController;
import log.LogEntry;
import memory.plugin.MemoryPlugin;

import com.miui.ixnefen.record.EventRecorder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OverSizeBitmapTracer extends StartStopController implements Application.ActivityLifecycleCallbacks {
    /**
     * Keyed by activity.hashCode. The entry stays after the listener removes itself from the view
     * tree, so each activity instance is checked once, until it is destroyed or tracing stops.
     */
    public final ConcurrentHashMap<Integer, LargeBimapLayoutListener> listeners = new ConcurrentHashMap<>();
    public final TaskHolder config;

    public OverSizeBitmapTracer(TaskHolder config) {
        this.config = config;
    }

    /**
     * Copies one finding into JSON under the report's key names; the type key holds the issue
     * type, 1 for view size and 2 for fixed limits.
     */
    public static JSONObject bitmapInfoToJson(OverSizeBitmapInfo bitmapInfo) throws JSONException {
        JSONObject infoJson = new JSONObject();
        infoJson.put("view_id", bitmapInfo.viewId);
        infoJson.put("view_size", bitmapInfo.viewSize);
        infoJson.put("bitmap_size", bitmapInfo.bitmapSize);
        infoJson.put("bitmap_over_size", bitmapInfo.bitmapOverSize);
        infoJson.put("bitmap_over_ratio", bitmapInfo.bitmapOverRatio);
        infoJson.put("type", bitmapInfo.type);
        infoJson.put("view_type", bitmapInfo.viewType);
        infoJson.put("path", bitmapInfo.path);
        return infoJson;
    }

    @Override // control.StartStopController
    public final void onStart() {
        AppContext.instance.app.registerActivityLifecycleCallbacks(this);
    }

    @Override // control.StartStopController
    public final void onStop() {
        AppContext.instance.app.unregisterActivityLifecycleCallbacks(this);
        this.listeners.clear();
    }

    /**
     * Builds one large_bitmap report for a page. An empty list or a missing MemoryPlugin sends
     * nothing, and any JSONException drops the report without a trace.
     */
    public final void reportBitmaps(String page, ArrayList<OverSizeBitmapInfo> info) {
        if (info.isEmpty()) {
            return;
        }
        ArrayList<EventRecorder.UserEvent> userActionEvents = EventRecorder.getUserActionEvents();
        try {
            MemoryPlugin memoryPlugin = (MemoryPlugin) IxnefenManager.getInstance().findPlugin(MemoryPlugin.class);
            if (memoryPlugin != null) {
                JSONObject bitmapJson = new JSONObject();
                bitmapJson.put("page", page);
                bitmapJson.put("scene", AppContext.instance.getScene());
                // Null user events are skipped, and active_path is added only when at least one
                // event is left.
                if (userActionEvents.size() > 0) {
                    JSONArray eventArray = new JSONArray();
                    for (EventRecorder.UserEvent userEvent : userActionEvents) {
                        if (userEvent != null) {
                            JSONObject eventJson = new JSONObject();
                            eventJson.put("type", Integer.toString(userEvent.type));
                            eventJson.put("name", userEvent.name);
                            eventJson.put("action", userEvent.action);
                            eventJson.put("timestamp", Long.toString(userEvent.timestamp));
                            eventArray.put(eventJson);
                        }
                    }
                    if (eventArray.length() > 0) {
                        bitmapJson.put("active_path", eventArray);
                    }
                }
                JSONArray infoArray = new JSONArray();
                Iterator it = info.iterator();
                while (it.hasNext()) {
                    infoArray.put(bitmapInfoToJson((OverSizeBitmapInfo) it.next()));
                }
                if (infoArray.length() > 0) {
                    bitmapJson.put("list", infoArray);
                }
                JSONObject reportJson = new JSONObject();
                reportJson.put("large_bitmap", bitmapJson);
                LogEntry entry = new LogEntry(true);
                entry.tag = "memory_plugin";
                // Entries carry the memory_plugin tag and type 125.
                entry.type = 125;
                entry.json = reportJson;
                // Mode 0 makes ReportTask call reportImmediately when the handler runs it.
                HandlerHolder.getHandler().post(new ReportTask(memoryPlugin, entry, 0));
            }
        } catch (JSONException e) {
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
        // Detaches this activity's listener and forgets it; any Throwable is swallowed, so this
        // callback never throws.
        try {
            View decorView = activity.getWindow().getDecorView();
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.listeners.remove(Integer.valueOf(activity.hashCode())));
        } catch (Throwable th) {
            th.getMessage();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        // An activity that is already tracked gets no second listener on later resumes.
        if (this.listeners.containsKey(Integer.valueOf(activity.hashCode()))) {
            return;
        }
        // Without a StateConfig, both limits and the ratio are 0, which turns off the type 2 and
        // type 1 checks, so the listener reports nothing.
        StateConfig layoutConfig = (StateConfig) this.config.extra;
        int widthLimit = layoutConfig != null ? layoutConfig.largeBitmapWidth : 0;
        int heightLimit = layoutConfig != null ? layoutConfig.largeBitmapHeight : 0;
        // a limit of 1 stands for the screen size
        if (widthLimit == 1) {
            widthLimit = AppContext.instance.screenSize.width;
        }
        if (heightLimit == 1) {
            heightLimit = AppContext.instance.screenSize.height;
        }
        View decorView = activity.getWindow().getDecorView();
        StateConfig activityConfig = (StateConfig) this.config.extra;
        // The activity's class name serves as the page name in reports.
        LargeBimapLayoutListener listener = new LargeBimapLayoutListener(activity.getClass().getName(), decorView, activityConfig != null ? activityConfig.overSizeBitmapRatio : 0, widthLimit, heightLimit, this);
        this.listeners.put(Integer.valueOf(activity.hashCode()), listener);
        // The listener runs on the next global layout of this window.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
    }
}

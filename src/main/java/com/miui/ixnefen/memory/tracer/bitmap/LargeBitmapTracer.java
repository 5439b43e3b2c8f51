/*
 * Watches activities for oversized bitmaps while the controller is started, by registering for
 * application lifecycle callbacks. On each resume it attaches one layout listener to the
 * activity's decor view, built from the activity class name, the expected size and the minimum
 * over-ratio read from the config, and handed this tracer. The listener is stored in a map keyed
 * by the activity's hashCode, so each activity gets at most one, and the entry is taken out and
 * detached on destroy. reportLargeBitmaps turns a page name and a list of bitmap records into one
 * JSON message and posts it to the Reporter plugin.
 */
package com.miui.ixnefen.memory.tracer.bitmap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import app.sdk.host.AppContext;
import app.ixnefen.IxnefenManager;
import com.fasterxml.jackson.databind.deser.g_2;
import com.miui.ixnefen.record.EventRecorder;
import config.MonitorConfig;
import app.thread.HandlerHolder;
import message.PluginMessage;
import report.Reporter;
import control.StartStopController;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LargeBitmapTracer extends StartStopController implements Application.ActivityLifecycleCallbacks {
    /**
     * Builds one element of the "list" array in reportLargeBitmaps, copying each field of the
     * record under a fixed key.
     */
    public static JSONObject toJson(AnimUtils bitmapInfo) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("view_id", bitmapInfo.viewId);
        json.put("view_size", bitmapInfo.viewSize);
        json.put("bitmap_size", bitmapInfo.bitmapSize);
        json.put("bitmap_over_size", bitmapInfo.overSize);
        json.put("bitmap_over_ratio", bitmapInfo.overRatio);
        json.put("type", bitmapInfo.type);
        json.put("view_type", bitmapInfo.viewType);
        json.put("path", bitmapInfo.path);
        return json;
    }

    /**
     * Its f member is cast to MonitorConfig on every resume, so a config change applies to
     * activities resumed afterwards.
     */
    public final g_2 settings;
    /**
     * Maps an Integer activity hashCode to the layout listener attached to that activity's decor
     * view. A present key means a listener is already installed.
     */
    public final ConcurrentHashMap reportedViews = new ConcurrentHashMap();

    public LargeBitmapTracer(g_2 settings) {
        this.settings = settings;
    }

    @Override
    public final void onStart() {
        // Only lifecycle events after registration arrive, so an activity already resumed gets no
        // listener until it resumes again.
        AppContext.instance.app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public final void onStop() {
        AppContext.instance.app.unregisterActivityLifecycleCallbacks(this);
        // Emptying the map lets each activity get a new listener on its next resume after a
        // restart.
        this.reportedViews.clear();
    }

    public final void reportLargeBitmaps(String pageName, ArrayList<AnimUtils> bitmapInfoList) {
        // With an empty list nothing is looked up, built or posted.
        if (bitmapInfoList.isEmpty()) {
            return;
        }
        ArrayList<EventRecorder.UserEvent> userActionEvents = EventRecorder.getUserActionEvents();
        // Any JSONException while building abandons the whole report, and nothing is posted.
        try {
            // Without a registered Reporter plugin the report is dropped silently.
            Reporter plugin = (Reporter) IxnefenManager.getInstance().findPlugin(Reporter.class);
            if (plugin == null) {
                return;
            }
            JSONObject largeBitmap = new JSONObject();
            largeBitmap.put("page", pageName);
            // "page" is the caller's name; "scene" comes from the current page held in AppContext.
            largeBitmap.put("scene", AppContext.instance.page);
            if (userActionEvents.size() > 0) {
                JSONArray events = new JSONArray();
                for (EventRecorder.UserEvent userEvent : userActionEvents) {
                    // Null events are skipped; if all of them are null, active_path is left out.
                    if (userEvent != null) {
                        JSONObject event = new JSONObject();
                        event.put("type", Integer.toString(userEvent.type));
                        event.put("name", userEvent.name);
                        event.put("action", userEvent.action);
                        event.put("timestamp", Long.toString(userEvent.timestamp));
                        events.put(event);
                    }
                }
                if (events.length() > 0) {
                    largeBitmap.put("active_path", events);
                }
            }
            JSONArray bitmaps = new JSONArray();
            for (AnimUtils bitmapInfo : bitmapInfoList) {
                bitmaps.put(toJson(bitmapInfo));
            }
            if (bitmaps.length() > 0) {
                largeBitmap.put("list", bitmaps);
            }
            JSONObject content = new JSONObject();
            content.put("large_bitmap", largeBitmap);
            // The content nests everything under "large_bitmap" and is sent as a memory_plugin
            // message of type 125.
            PluginMessage pluginMessage = new PluginMessage(true);
            pluginMessage.tag = "memory_plugin";
            pluginMessage.type = 125;
            pluginMessage.content = content;
            // Kind 0 makes the task call report directly.
            HandlerHolder.getHandler().post(new BitmapReportTask(plugin, pluginMessage, 0));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        try {
            // The same remove both drops the map entry and yields the listener to detach. If none
            // was stored, null is passed on, and any Throwable from this chain is caught and
            // discarded.
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this.reportedViews.remove(Integer.valueOf(activity.hashCode())));
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // The int key is autoboxed to Integer, matching put and remove, so a resume after a pause
        // does not add a second listener.
        if (this.reportedViews.containsKey(activity.hashCode())) {
            return;
        }
        // A missing config leaves width, height and ratio at 0.
        MonitorConfig monitorConfig = (MonitorConfig) this.settings.f;
        int minRatio = 0;
        int expectedWidth = monitorConfig != null ? monitorConfig.expectedWidth : 0;
        int expectedHeight = monitorConfig != null ? monitorConfig.expectedHeight : 0;
        // a configured value of 1 takes the size from AppContext
        if (expectedWidth == 1) {
            // For example, a configured width of 1 on a 1080-pixel-wide screen becomes 1080, while
            // 0 stays 0.
            expectedWidth = AppContext.instance.screenSize.width;
        }
        if (expectedHeight == 1) {
            expectedHeight = AppContext.instance.screenSize.height;
        }
        View decorView = activity.getWindow().getDecorView();
        MonitorConfig currentConfig = (MonitorConfig) this.settings.f;
        if (currentConfig != null) {
            minRatio = currentConfig.minOverRatio;
        }
        LargeBimapLayoutListener largeBimapLayoutListener = new LargeBimapLayoutListener(activity.getClass().getName(), decorView, minRatio, expectedWidth, expectedHeight, this);
        // Stored under the key that onActivityDestroyed removes.
        this.reportedViews.put(activity.hashCode(), largeBimapLayoutListener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(largeBimapLayoutListener);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}

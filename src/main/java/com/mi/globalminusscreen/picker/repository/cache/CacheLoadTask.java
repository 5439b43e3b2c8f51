/*
 * Loads cached picker data from preferences into the shared PickerDataManager, choosing one of two
 * jobs by mode. Mode 0 first posts a mode-1 task to the loader executor. It then parses the cached
 * app-widget response, hands its infos to the manager, folds them into the manager's pending infos
 * and asks the manager to request app widgets. Any other mode rebuilds the home track infos from
 * their cached JSON object and adds them to the manager's homeTrackInfos map.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.AppWidgetsResponse;
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.util4.Logger2;
import app.util4.TaskExecutor;

import org.json.JSONObject;

public final class CacheLoadTask implements Runnable {
    /**
     * 0 selects the app-widget load; every other value selects the home track load.
     */
    public final int mode;
    public final PickerDataManager manager;

    public CacheLoadTask(PickerDataManager manager, int i) {
        this.mode = i;
        this.manager = manager;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        PickerDataManager manager = this.manager;
        switch (mode) {
            case 0:
                MethodRecorder.i(17038);
                // The home track load is queued as its own task rather than done inline in this
                // run.
                TaskExecutor.postLoaderTask(new CacheLoadTask(manager, 1));
                MethodRecorder.o(17038);

                MethodRecorder.i(16994);
                HashMap<String, PickerDataResponse.Info> cacheInfoMap = new HashMap<>();
                String cached = com.bumptech.glide.PrefHelpers.getString("app_widgets_data");
                MethodRecorder.i(17080);
                AppWidgetsResponse appWidgetResponse;
                // A missing or empty cache yields a fresh AppWidgetsResponse rather than an error;
                // the check below then decides whether it has infos to use.
                if (TextUtils.isEmpty(cached)) {
                    appWidgetResponse = new AppWidgetsResponse();
                } else {
                    try {
                        appWidgetResponse = (AppWidgetsResponse) new Gson().fromJson(cached, new TypeToken<AppWidgetsResponse>() {}.getType());
                    } catch (Throwable throwable) {
                        // an unreadable cache is cleared
                        com.bumptech.glide.PrefHelpers.putString("app_widgets_data", "");
                        AnalyticsTracker.logException(cached, throwable);
                        appWidgetResponse = new AppWidgetsResponse();
                    }
                }
                MethodRecorder.o(17080);
                // Gson can return null, for example for the text null, so both the response and
                // its infos are checked before use.
                if (appWidgetResponse != null && appWidgetResponse.infos != null) {
                    appWidgetResponse.infos.forEach(new WidgetMapCollector(cacheInfoMap, 0));
                    manager.updateInfo(appWidgetResponse.infos);
                }
                // When nothing is pending yet, the cached infos are copied in whole. Otherwise
                // each cached entry goes through mergePendingInfo rather than replacing what is
                // pending.
                ConcurrentHashMap<String, PickerDataResponse.Info> infoMap = manager.pendingInfos;
                if (infoMap.isEmpty()) {
                    infoMap.putAll(cacheInfoMap);
                } else {
                    cacheInfoMap.forEach((info, widgetInfo) -> manager.mergePendingInfo(info, widgetInfo));
                }
                // The second argument is true when cacheInfoMap stayed empty, for example when
                // app_widgets_data was empty or could not be parsed.
                manager.requestAppWidgets(false, cacheInfoMap.isEmpty());
                MethodRecorder.o(16994);
                break;
            default:
                String homeTrackCache = com.bumptech.glide.PrefHelpers.getString("home_track_infos", "");
                // An empty or absent home_track_infos value leaves homeTrackInfos untouched.
                if (!TextUtils.isEmpty(homeTrackCache)) {
                    HashMap<String, HomeTrackInfo> trackInfosMap = new HashMap<>();
                    try {
                        JSONObject jsonObject = new JSONObject(homeTrackCache);
                        Iterator<String> keys = jsonObject.keys();
                        keys.forEachRemaining(new ActionConsumer(0, jsonObject, trackInfosMap));
                    } catch (Throwable throwable) {
                        Logger2.debugWithThrowable("PickerDataManager", "loadHomeTrackInfo", throwable);
                    }
                    // Runs after a parse failure as well, so any entries put into trackInfosMap
                    // before the exception are still kept; putAll overwrites keys already present.
                    manager.homeTrackInfos.putAll(trackInfosMap);
                    break;
                } else {
                    break;
                }
        }
    }
}

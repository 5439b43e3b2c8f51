/*
 * Starts a home data request for the picker, either through the manager's requestConfig or through
 * a local-cache-then-network path, depending on which constructor built the task. In mode 0,
 * widgets of type 1 from source 1 first try the last response stored in preferences. A usable one
 * is turned into picker data and delivered to the OnHomeDataLoadListener at once. Mode 0 then
 * always posts a HomeDataFetchTask, passing a flag that is false only when cached data was
 * delivered for a type 1 widget.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.util4.Logger2;
import app.util4.TaskExecutor;

public final class LocalHomeDataTask implements Runnable {
    /**
     * 1 for the OnRequestListener constructor, 0 for the OnHomeDataLoadListener one; run casts
     * listener to match.
     */
    public final int mode;
    public final int type;
    public final int source;
    public final String key;
    public final int groupId;
    public final int page;
    public final String sourceName;
    public final List itemList;
    public final String token;
    /**
     * Typed Object because it holds either listener kind; the mode decides which cast is valid.
     */
    public final Object listener;
    public final PickerDataManager manager;

    public LocalHomeDataTask(PickerDataManager pickerDataManager, String key, int type, int source, int groupId, int pageIndex,
                             String sourceName, List itemList, String token, PickerDataManager.OnRequestListener listener) {
        this.mode = 1;
        this.manager = pickerDataManager;
        this.key = key;
        this.type = type;
        this.source = source;
        this.groupId = groupId;
        this.page = pageIndex;
        this.sourceName = sourceName;
        this.itemList = itemList;
        this.token = token;
        this.listener = listener;
    }

    public LocalHomeDataTask(PickerDataManager manager, int type, int source, String key, int groupId, PickerDataManager.OnHomeDataLoadListener listener, int page,
                             String sourceName, List itemList, String token) {
        this.mode = 0;
        this.manager = manager;
        this.type = type;
        this.source = source;
        this.key = key;
        this.groupId = groupId;
        this.listener = listener;
        this.page = page;
        this.sourceName = sourceName;
        this.itemList = itemList;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                PickerDataManager pickerDataManager = this.manager;
                PickerDataManager.OnHomeDataLoadListener listener = (PickerDataManager.OnHomeDataLoadListener) this.listener;
                // index=1的widget，取本地数据
                boolean isIndex1Widget = (type == 1 && source == 1);
                boolean checkNetDataAndUi = true;
                if (isIndex1Widget) {
                    MethodRecorder.i(17014);
                    long requestTime = System.currentTimeMillis();
                    MethodRecorder.i(17075);
                    String lastData = com.bumptech.glide.PrefHelpers.getString(PickerDataManager.buildLastDataKey(groupId, key), "");
                    MethodRecorder.o(17075);
                    // Empty text and an empty JSON object both count as no cache, so the flow goes
                    // straight to the network task.
                    if (!TextUtils.isEmpty(lastData) && !TextUtils.equals("{}", lastData)) {
                        Type responseType = new TypeToken<PickerDataResponse>() {}.getType();
                        MethodRecorder.i(17079);
                        Object parsed = null;
                        if (!TextUtils.isEmpty(lastData)) {
                            try {
                                parsed = new Gson().fromJson(lastData, responseType);
                            } catch (Throwable throwable) {
                                AnalyticsTracker.logException(lastData, throwable);
                            }
                        }
                        MethodRecorder.o(17079);
                        PickerDataResponse parseResult = (PickerDataResponse) parsed;
                        // Parsed data is used only when both home and infos have items; otherwise
                        // an error is logged and the flow falls through to the network task with
                        // the flag left true.
                        if (parseResult == null || !PickerDataManager.hasItems(parseResult.home) || !PickerDataManager.hasItems(parseResult.infos)) {
                            Logger2.error("PickerDataManager", "getLocalHomeData: requestAppWidgets onFailure...." +
                                    new RuntimeException("Empty data on local items, last response empty"));
                            MethodRecorder.o(17014);
                        } else {
                            Logger2.info("PickerDataManager", System.currentTimeMillis() - requestTime + " getLocalHomeData: last is valid, index is 1, use last data = " + parseResult);
                            // The list from updatePickerData goes through checkWidgetInfoForLocal
                            // before the listener receives it, and the same list object is passed
                            // to both.
                            ArrayList lastData2 = pickerDataManager.updatePickerData(parseResult, key, groupId, source, type);
                            pickerDataManager.checkWidgetInfoForLocal(key, lastData2);
                            Logger2.info("PickerDataManager", "getLocalHomeData: handle data complete, cost = " + (System.currentTimeMillis() - requestTime));
                            listener.onLoaded(lastData2);
                            MethodRecorder.o(17014);
                            // Records that the listener already got data, which turns the flag for
                            // the fetch task false.
                            checkNetDataAndUi = false;
                        }
                    } else {
                        MethodRecorder.o(17014);
                    }
                }
                // Flag trace: type 1, source 1 with a valid cache gives false; type 1 with no
                // usable cache gives true; any type other than 1, for example type 2, gives true
                // regardless.
                TaskExecutor.postTask(new HomeDataFetchTask(pickerDataManager, key, type, source, page, groupId, sourceName, itemList, token, type != 1 || checkNetDataAndUi, listener));
                return;
            default:
                PickerDataManager manager = this.manager;
                // Mode 1 skips the cache entirely and delegates to requestConfig with the stored
                // fields.
                manager.requestConfig(key, type, source, groupId, page, sourceName, itemList, token, (PickerDataManager.OnRequestListener) this.listener);
                return;
        }
    }
}

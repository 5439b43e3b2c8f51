/*
 * Runs on a worker thread to apply one picker response. It first stores the group id, name and exp
 * id in preferences. Then it delivers the response unless this is a requestType 1 first-page
 * request that already has a stored cache. An empty response goes to requestCallback.w, while a
 * non-empty one goes through updatePickerData, is posted to the listener via ResultDispatcher, and
 * is handed to pickAndDownload. Finally a requestType 1 first page with home items is written as
 * JSON under buildLastDataKey, and the request time is recorded on every path.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import android.os.Looper;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import app.util4.Logger2;
import app.util4.TaskExecutor;

/**
 * 处理请求结果：保存分组信息；在无可用的首页缓存时使用当前请求结果更新数据并回调{@link #listener}，
 * 首页结果写入本地缓存，最后记录请求时间
 */
public final class PreLoadTask implements Runnable {

    public final PickerRequestCallback requestCallback;
    public final PickerDataManager.OnRequestListener listener;
    /**
     * 请求返回的响应
     */
    public final PickerDataResponse response;
    /**
     * 请求参数
     */
    public final String pickerId;
    public final int cacheVersion;
    public final int pageIndex;
    public final int requestType;

    public PreLoadTask(PickerRequestCallback manager1, int requestType1, PickerDataResponse data, String pickerId1, int cacheVersion1, int pageIndex1, PickerDataManager.OnRequestListener listener1) {
        requestCallback = manager1;
        requestType = requestType1;
        response = data;
        pickerId = pickerId1;
        cacheVersion = cacheVersion1;
        pageIndex = pageIndex1;
        listener = listener1;
    }

    @Override
    public void run() {
        load();
    }

    private void load() {
        // requestType 1 is the only type that checks or writes the stored first-page cache. Other
        // types always use the response and never write it.
        boolean differentData = requestType == 1;
        PickerDataResponse data = response;
        Logger2.info("PickerDataManager", "PreLoad: 不同，读请求结果 data:" + data);
        // Group preferences change only when the response and its groupInfo are non-null. An empty
        // exp_id leaves the previously stored one in place.
        if (data != null && data.groupInfo != null) {
            com.bumptech.glide.PrefHelpers.putString("picker_group_id", data.groupInfo.groupId);
            com.bumptech.glide.PrefHelpers.putString("picker_group_name", data.groupInfo.groupName);
            if (!TextUtils.isEmpty(data.groupInfo.exp_id)) {
                com.bumptech.glide.PrefHelpers.putString("picker_group_exp_id", data.groupInfo.exp_id);
            }
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder("group info: id=").append(data.groupInfo.groupId)
                    .append(", name="), data.groupInfo.groupName, "PickerDataManager");
        }
        String pickerId2 = pickerId;
        int cacheVersion2 = cacheVersion;
        int pageIndex2 = pageIndex;
        PickerRequestCallback requestCallback1 = requestCallback;
        // the first page is served from the cache when one is stored
        boolean cacheReady = false;
        if (differentData) {
            MethodRecorder.i(17074);
            boolean hasCache = com.bumptech.glide.PrefHelpers.contains(PickerDataManager.buildLastDataKey(cacheVersion2, pickerId2));
            MethodRecorder.o(17074);
            // Example: requestType 1, page 1, key present gives true, and this task then makes no
            // listener callback. Page 2 gives false even when the key exists.
            cacheReady = hasCache && pageIndex2 == 1;
        }
        if (!cacheReady) {
            Logger2.info("PickerDataManager", "PreLoad: 不同，读请求结果: 使用当前请求");
            // With no home items, requestCallback.w resets isConfigLoading and posts onResult to
            // the listener on the main thread.
            if (data == null || !PickerDataManager.hasItems(data.home)) {
                Logger2.info("PickerDataManager", "PreLoad: 不同，读请求结果: 使用当前请求: Empty");
                requestCallback1.w(new RuntimeException("No more page on request"));
            } else {
                Logger2.info("PickerDataManager", "PreLoad: 不同，读请求结果: 使用当前请求: NotEmpty");
                // updatePickerData runs on this worker thread. ResultDispatcher falls back to
                // onResult when the returned list is empty.
                ArrayList<PickerStreamTemplate> result = requestCallback1.manager.updatePickerData(data, pickerId2, cacheVersion2, pageIndex2, requestType);
                TaskExecutor.runOnMainThread(new ResultDispatcher(listener, result, requestType));
                PAApplication application = PAApplication.getInstance();
                MethodRecorder.i(16972);
                // pickAndDownload never runs on the main thread: it is moved to the background
                // there and run inline otherwise.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    TaskExecutor.runInBackground(new TaskRunnable(0, application, result));
                } else {
                    PickerCacheManager.pickAndDownload(application, result);
                }
                MethodRecorder.o(16972);
            }
            MethodRecorder.i(17074);
            // This second check only logs; it does not change what was delivered.
            boolean hasCacheAfter = com.bumptech.glide.PrefHelpers.contains(PickerDataManager.buildLastDataKey(cacheVersion2, pickerId2));
            MethodRecorder.o(17074);
            if (!hasCacheAfter) {
                Logger2.info("PickerDataManager", "PreLoad: picker cache is empty: " + pickerId2);
            }
        }
        // This runs even when cacheReady was true, so the stored first page is replaced by this
        // response's data.
        if (differentData && pageIndex2 == 1 && data != null && PickerDataManager.hasItems(data.home)) {
            Logger2.info("PickerDataManager", "PreLoad: 不同，读请求结果: isFirstPage: 存入磁盘");
            String jsonData = GsonUtil.toJson(data);
            MethodRecorder.i(17076);
            // If the JSON is empty nothing is stored, yet picker_new_content is still set below.
            if (!TextUtils.isEmpty(jsonData)) {
                com.bumptech.glide.PrefHelpers.putString(PickerDataManager.buildLastDataKey(cacheVersion2, pickerId2), jsonData);
                Logger2.info("PickerDataManager", "PreLoad: write picker data to disk: " + pickerId2);
            }
            MethodRecorder.o(17076);
            com.bumptech.glide.PrefHelpers.putBoolean("picker_new_content", true);
        }
        // The timestamp is written on every path, including empty responses and cache-ready skips.
        com.bumptech.glide.PrefHelpers.putLong("timestamp_picker_data_request_time", System.currentTimeMillis());
    }
}

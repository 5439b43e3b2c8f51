/*
 * Handles both outcomes of a picker data request, with x as success and w as failure, and clears
 * manager.isConfigLoading in each. Success casts the payload to PickerDataResponse and queues a
 * PreLoadTask on a worker thread with the stored request values. Failure logs the error and posts
 * a RequestResultNotifier to the main thread. PreLoadTask also calls w itself when a response has
 * no home items, so w can run on a worker thread as well as on the request's own callback thread.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.widget.RecorderUtils;

/**
 * Picker数据请求的回调，成功时在后台处理结果，失败时通知监听器
 */
public final class PickerRequestCallback extends com.bumptech.glide.BaseRequestCallback {
    public final PickerDataManager.OnRequestListener listener;
    public final String pickerId;
    public final int cacheVersion;
    public final int requestType;
    public final int pageIndex;
    public final PickerDataManager manager;

    public PickerRequestCallback(PickerDataManager manager1, int requestType1, String pickerId1, int cacheVersion1, int pageIndex1, PickerDataManager.OnRequestListener refreshListener) {
        manager = manager1;
        requestType = requestType1;
        pickerId = pickerId1;
        cacheVersion = cacheVersion1;
        pageIndex = pageIndex1;
        listener = refreshListener;
    }

    @Override
    public void x(Object o) {
        // A payload of another type throws ClassCastException here. A null payload passes on, and
        // PreLoadTask treats it as empty.
        PickerDataResponse data = (PickerDataResponse) o;
        MethodRecorder.i(16984);
        manager.isConfigLoading.set(false);
        PickerDataManager.OnRequestListener refreshListener = listener;
        String pickerId2 = pickerId;
        int cacheVersion2 = cacheVersion;
        int requestType1 = requestType;
        int pageIndex2 = pageIndex;
        // The task holds this callback so it can reach manager and, on an empty response, call w.
        TaskExecutor.runOnWorker(new PreLoadTask(this, requestType1, data, pickerId2, cacheVersion2, pageIndex2, refreshListener));
        MethodRecorder.o(16984);
    }

    @Override
    public void w(Throwable throwable) {
        Logger2.error("PickerDataManager", RecorderUtils.newRecordedBuilder(16985, "onFailure....").append(throwable.getMessage()).toString());
        manager.isConfigLoading.set(false);
        // requestType is passed as the result code, so the listener gets onResult(true) only when
        // requestType is 1.
        TaskExecutor.runOnMainThread(new RequestResultNotifier(listener, requestType));
        MethodRecorder.o(16985);
    }
}

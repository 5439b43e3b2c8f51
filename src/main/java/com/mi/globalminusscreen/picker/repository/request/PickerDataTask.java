/*
 * Runnable that fetches one picker page for a channel. It builds the encrypted body and the signed
 * parameters from one shared timestamp, creates a Retrofit call on the request's service, logs the
 * URL when debug logging is on, and enqueues the call so the callback receives the response
 * asynchronously.
 */
package com.mi.globalminusscreen.picker.repository.request;

import app.util5.AppLogger;
import app.util4.TimeUtils;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.cache.PageRequestCallback;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;

public final class PickerDataTask implements Runnable {

    public final PickerDataRequest request;

    public final String channel;
    public final int pageIndex;
    public final int pageSize;
    public final int pageType;
    public final List extraItems;
    public final PAApplication application;
    public final PageRequestCallback callback;

    public PickerDataTask(PickerDataRequest request, String channel, int pageIndex, int pageSize, int pageType, List extraItems, PAApplication application, PageRequestCallback callback) {
        this.request = request;
        this.channel = channel;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.pageType = pageType;
        this.extraItems = extraItems;
        this.application = application;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PickerDataRequest request = this.request;
        // One timestamp feeds both the body and the params, keeping the signature and encryption
        // consistent.
        long timestamp = System.currentTimeMillis();
        RequestBody requestBody =
            PickerDataRequest.buildRequestBody(this.channel, null, this.pageIndex,
                timestamp, this.pageSize, this.pageType, this.extraItems);
        HashMap<String, String> params =
            PickerDataRequest.buildCommonParams(this.application, null, timestamp);
        Call<PickerDataResponse> call = request.api.requestPickerData(requestBody, params);
        Request request2 = call.request();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("PickerDataRequest", "requestPickerData, request url = " + request2.url() + " time = " + TimeUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss"));
        }
        // enqueue returns at once; the result or failure reaches the callback later.
        call.enqueue(this.callback);
    }
}

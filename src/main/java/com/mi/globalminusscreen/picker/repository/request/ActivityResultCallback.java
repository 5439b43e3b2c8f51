/*
 * sends one picker data page request without waiting for it: run builds the encrypted body and the
 * signed query parameters from the stored arguments, then hands the Retrofit call to the stored
 * PageCallback.
 */
package com.mi.globalminusscreen.picker.repository.request;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.cache.PageCallback;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

import util.AppLog;
import common.TimeUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;

public final class ActivityResultCallback implements Runnable {

    public final PickerRequest request;
    public final String channel;
    public final int pageIndex;
    public final int size;
    public final int count;
    public final List extraList;
    public final PAApplication app;
    public final PageCallback callback;

    public ActivityResultCallback(PickerRequest pickerRequest, String ch, int idx, int sz,
                                  int ct, List excludedWidgets, PAApplication application,
                                  PageCallback cb) {
        request = pickerRequest;
        channel = ch;
        pageIndex = idx;
        size = sz;
        count = ct;
        extraList = excludedWidgets;
        app = application;
        callback = cb;
    }

    @Override
    public final void run() {
        // one timestamp is passed to both builders, so the encrypted body and the signed
        // parameters carry the same value.
        long currentTimeMillis = System.currentTimeMillis();
        // a null localSearch selects the plain data body rather than the search body, so size,
        // count and the excluded widget list are sent.
        RequestBody requestBody = PickerRequest.buildRequestBody(channel, null, pageIndex, currentTimeMillis, size, count, extraList);
        // a null from leaves the keyword parameter out of the map and out of the signature.
        HashMap commonParams = PickerRequest.buildCommonParams(app, null, currentTimeMillis);
        Call<PickerDataResponse> call = request.api.requestPickerData(requestBody, commonParams);

        Request build = call.request();
        if (AppLog.isDebugEnabled()) {
            AppLog.debug("PickerDataRequest",
                    "requestPickerData, request url = " + build.url() + " time = "
                            + TimeUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss"));
        }

        // enqueue returns at once, and the outcome is delivered later to callback.
        call.enqueue(callback);
    }
}

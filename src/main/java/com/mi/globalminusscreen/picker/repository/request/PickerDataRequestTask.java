/*
 * Performs one picker data request. It builds the encrypted body and the signed query parameters
 * through PickerRequestManager, logs the URL when debug logging is on, and hands the Retrofit call
 * to enqueue so the callback gets the response asynchronously.
 */
package com.mi.globalminusscreen.picker.repository.request;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataCallback;
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse;

import util.AppLog;
import app.util4.TimeUtils;

import java.util.List;

import okhttp3.Request;

import retrofit2.Call;

public final class PickerDataRequestTask implements Runnable {

    public final PickerRequestManager repository;
    public final String channel;
    public final int pageIndex;
    public final int pageSize;
    public final int sourceType;
    public final List packageNames;
    public final String extraParam;
    public final PAApplication application;
    public final PickerDataCallback callback;

    public PickerDataRequestTask(
            PickerRequestManager repository,
            String channel,
            int pageIndex,
            int pageSize,
            int sourceType,
            List packageNames,
            String extraParam,
            PAApplication application,
            PickerDataCallback callback
    ) {
        this.repository = repository;
        this.channel = channel;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.sourceType = sourceType;
        this.packageNames = packageNames;
        this.extraParam = extraParam;
        this.application = application;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PickerRequestManager repository = this.repository;
        // One timestamp feeds both builders, so the body's encryption argument and the timestamp
        // entry in the signed map carry the same value.
        long currentTimeMillis = System.currentTimeMillis();
        // Passing null as localSearch makes buildRequestBody produce a data body rather than a
        // search body, and the null keyword leaves keyword out of the signed parameters.
        Call<PickerDataResponse> call = repository.pickerApi.getPickerData(
                PickerRequestManager.buildRequestBody(
                        channel,
                        null,
                        pageIndex,
                        currentTimeMillis,
                        pageSize,
                        sourceType,
                        packageNames,
                        extraParam
                ),
                PickerRequestManager.buildCommonParams(application, null, currentTimeMillis)
        );
        Request request = call.request();
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("PickerDataRequest", "requestPickerData, request url = " + request.a + " time = " + TimeUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss"));
        }
        // enqueue returns at once; the outcome, success or failure, reaches callback later rather
        // than through run.
        call.enqueue(callback);
    }
}

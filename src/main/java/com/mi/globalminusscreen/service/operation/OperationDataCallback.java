/*
 * Handles the result of an operation-data request for OperationManager and chooses between the
 * freshly returned body and a copy saved earlier for the cached region. Both onResponse and
 * onFailure clear the manager's isLoading flag. When the callback's version is empty, or differs
 * from the version in the response header, a body with meta is saved together with that version
 * and passed to OperationManager.handleResponse. When the versions match, the saved JSON is parsed
 * and passed on instead. Unusable data on either path goes to onFailure, which only clears the
 * flag and logs.
 */
package com.mi.globalminusscreen.service.operation;

import com.bumptech.glide.PrefHelpers;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import logging.LogHelper;
import com.mi.globalminusscreen.service.operation.bean.OperationResponse;
import com.mi.globalminusscreen.utiltools.util.GsonHelper;
import com.miui.ixnefen.block.core.MethodRecorder;

import util.AppLog;
import app.util4.DeviceUtils2;
import app.widget.util.WidgetHelper;

import retrofit2.Call;
import app.widget.counter.Callback;
import retrofit2.Response;

public final class OperationDataCallback implements Callback<OperationResponse> {
    public final OperationManager manager;
    /**
     * Version given at construction and compared with the response's data-version header; an empty
     * value always selects the fresh body.
     */
    public final String dataVersion;

    public OperationDataCallback(OperationManager manager,
                                 String dataVersion) {
        this.manager = manager;
        this.dataVersion = dataVersion;
    }

    @Override
    public void onResponse(Call<OperationResponse> call,
                           Response<OperationResponse> response) {
        MethodRecorder.i(9541);
        manager.isLoading = false;
        // The request time is stored before the body is inspected, so it is recorded even when the
        // data is later rejected through onFailure.
        PrefHelpers.putLong("timestamp_operation_data_request_time", System.currentTimeMillis());
        String responseDataVersion = WidgetHelper.getDataVersionHeader(response);
        if (AppLog.isDebugEnabled()) {
            LogHelper.logInfoFourPart("dataVersion = ", dataVersion, " , responseDataVersion = ", responseDataVersion, "Operation-Manager2");
        }

        // For example, held "5" with header "6" uses and saves the new body, while held "6" with
        // header "6" ignores the body and reuses the saved copy.
        if (TextUtils.isEmpty(dataVersion)
                || !TextUtils.equals(dataVersion, responseDataVersion)) {
            OperationResponse data = response.body();
            if (AppLog.isDebugEnabled()) {
                AppLog.logLong("Operation-Manager2", "return is valid, data version not same, use request data = " + GsonHelper.toJsonString(data));
            }
            if (data != null && data.getMeta() != null) {
                // The new version and its body are saved together, and only for a usable body, so
                // a null or meta-less response keeps the last saved pair.
                MethodRecorder.i(9621);
                PrefHelpers.putString("Operation_data_version_" + DeviceUtils2.getCachedRegion(), responseDataVersion);
                MethodRecorder.o(9621);
                MethodRecorder.i(9622);
                PrefHelpers.putString("Operation_response_body_data_" + DeviceUtils2.getCachedRegion(), GsonHelper.toJsonString(data));
                MethodRecorder.o(9622);
                OperationManager.handleResponse(manager, data);
            } else {
                // onFailure is called directly here, so nothing reaches the manager and isLoading
                // stays false.
                onFailure(call, new RuntimeException("Empty data."));
            }
        } else {
            MethodRecorder.i(9623);
            // Keys carry the cached region, so data saved for another region is never read; the
            // empty default sends a region with nothing saved into the failure branch.
            String responseJson = PrefHelpers.getString("Operation_response_body_data_" + DeviceUtils2.getCachedRegion(), "");
            MethodRecorder.o(9623);
            // An empty JSON object is handled like nothing saved at all.
            if (TextUtils.isEmpty(responseJson) || TextUtils.equals("{}", responseJson)) {
                onFailure(call, new RuntimeException("Empty data"));
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug("Operation-Manager2", "return not valid, data = null");
                }
            } else {
                MethodRecorder.i(9624);
                OperationResponse localData;
                if (TextUtils.isEmpty(responseJson)) {
                    localData = new OperationResponse();
                } else {
                    try {
                        localData = new Gson().fromJson(responseJson, new TypeToken<OperationResponse>() {
                        }.getType());
                    } catch (Throwable e) {
                        localData = new OperationResponse();
                    }
                }
                MethodRecorder.o(9624);
                // Gson can yield null for some inputs, so null is checked along with a missing
                // meta.
                if (localData != null && localData.getMeta() != null) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logLong("Operation-Manager2", "return is valid, data version is same, use local data = " + GsonHelper.toJsonString(localData));
                    }
                    OperationManager.handleResponse(manager, localData);
                } else {
                    onFailure(call, new RuntimeException("Empty data."));
                }
            }
        }
        MethodRecorder.o(9541);
    }

    @Override
    public void onFailure(Call<OperationResponse> call,
                          Throwable t) {
        MethodRecorder.i(9542);
        manager.isLoading = false;
        AppLog.logDebug("Operation-Manager2", "onFailure...." + t.getMessage());
        MethodRecorder.o(9542);
    }
}

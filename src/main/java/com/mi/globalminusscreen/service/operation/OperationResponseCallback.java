/*
 * Handles the outcome of an operation-data request for an OperationManager. On failure, v clears
 * the manager's isLoading flag and logs the message. On a reply, z records the request time and
 * reads the value stored under "mi-data-version". It compares that value with the dataVersion this
 * callback was built with. If they differ, or if dataVersion is empty, it caches the reply body by
 * region and passes it to OperationManager.onResponse; if they match, it reloads the cached body
 * instead, and any body without meta is routed to v.
 */
package com.mi.globalminusscreen.service.operation;

import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.bumptech.glide.PrefHelpers;
import dramerex.ic_2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import logging.LogHelper;
import com.mi.globalminusscreen.service.operation.bean.OperationResponse;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Set;

import app.util4.DeviceUtils2;
import util.AppLog;

import okhttp3.z_2;

import retrofit2.j0_2;


import recorder.LogUtils2;


public final class OperationResponseCallback implements retrofit2.f_2 {
    /**
     * Both v and z write isLoading on this manager. They do not read any other shared state.
     */
    public final OperationManager manager;
    /**
     * The version the caller already holds. An empty value forces the reply body to be used,
     * whatever version the reply carries.
     */
    public final String dataVersion;

    public OperationResponseCallback(OperationManager manager, String dataVersion) {
        this.manager = manager;
        this.dataVersion = dataVersion;
    }

    @Override // retrofit2.f_2
    public final void v(retrofit2.c_2 call, Throwable t) {
        MethodRecorder.i(14263);
        // z also calls v for every unusable body. That clears the flag a second time, which has no
        // further effect.
        this.manager.isLoading = false;
        AppLog.debug("Operation-Manager2", "onFailure...." + t.getMessage());

        MethodRecorder.o(14263);
    }

    @Override // retrofit2.f_2
    public final void z(retrofit2.c_2 call, j0_2 response) {
        MethodRecorder.i(14262);
        this.manager.isLoading = false;
        // Written for every reply before the body is checked, so it is also recorded for replies
        // that end up as "Empty data".
        PrefHelpers.putLong("timestamp_operation_data_request_time", System.currentTimeMillis());
        z_2 header = response.a.l;
        Set<String> headerNames = header.f();
        if (AppLog.isDebugEnabled()) {
            for (String name : headerNames) {
                StringBuilder s = ic_2.v("header name = ", name, " , value = ");
                s.append(header.c(name));
                AppLog.debug("Operation-Manager2", s.toString());
            }
        }
        String dataVersion1 = "";
        // The name is matched case-insensitively, and if several names match, the last one wins.
        // With no match, dataVersion1 stays "", which never equals a non-empty dataVersion, so the
        // reply body is used.
        for (String name : headerNames) {
            if ("mi-data-version".equalsIgnoreCase(name)) {
                dataVersion1 = header.c(name);
            }
        }

        if (AppLog.isDebugEnabled()) {
            LogHelper.logInfoConcat("dataVersion = ", this.dataVersion, " , responseDataVersion = ", dataVersion1,
                    "Operation-Manager2");
        }

        // For example, dataVersion "" uses the reply body. dataVersion "5" with reply "5" uses the
        // cached body, while "5" with reply "6" caches and uses the reply body.
        if (TextUtils.isEmpty(this.dataVersion) || !TextUtils.equals(this.dataVersion, dataVersion1)) {
            OperationResponse remoteData = (OperationResponse) response.b;
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("Operation-Manager2", "return is valid, data version not same, use request data = " + remoteData);
            }

            if (remoteData != null && remoteData.getMeta() != null) {
                // The version key and its body are written together, and only for a usable body,
                // so a null or meta-less body keeps the recorded pair.
                PrefHelpers.putString(LogUtils2.startBuilder(14321, "Operation_data_version_").append(DeviceUtils2.getCachedRegion()).toString(), dataVersion1);
                MethodRecorder.o(14321);
                PrefHelpers.putString(LogUtils2.startBuilder(14322, "Operation_response_body_data_").append(DeviceUtils2.getCachedRegion()).toString(), GsonUtil.toJson(remoteData));
                MethodRecorder.o(14322);
                OperationManager.onResponse(this.manager, remoteData);
            }
            else {
                this.v(call, new RuntimeException("Empty data."));
            }
        }
        else {
            // The key ends with the cached region, so a body cached under another region is not
            // found here and falls through to "Empty data".
            String localJson = PrefHelpers.getString(LogUtils2.startBuilder(14323, "Operation_response_body_data_").append(DeviceUtils2.getCachedRegion()).toString(), "");
            MethodRecorder.o(14323);
            // A cached "{}" is treated the same as no cache.
            if (!TextUtils.isEmpty(localJson) && !TextUtils.equals("{}", localJson)) {
                MethodRecorder.i(14324);
                OperationResponse localData;
                try {
                    // If parsing throws, localData becomes a fresh OperationResponse. That object
                    // then goes through the same meta check as a parsed one.
                    localData = TextUtils.isEmpty(localJson) ? new OperationResponse() : new Gson().fromJson(localJson, new TypeToken<OperationResponse>() {
                    }.getType());
                }
                catch(Throwable unused) {
                    localData = new OperationResponse();
                }

                MethodRecorder.o(14324);
                if (localData != null && localData.getMeta() != null) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("Operation-Manager2", "return is valid, data version is same, use local data = " + localData);
                    }

                    OperationManager.onResponse(this.manager, localData);
                }
                else {
                    this.v(call, new RuntimeException("Empty data."));
                }
            }
            else {
                // Reached when the versions match but nothing usable is cached, so neither the
                // cached body nor the reply body is delivered.
                this.v(call, new RuntimeException("Empty data"));
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug("Operation-Manager2", "return not valid, data = null");
                }
            }
        }

        MethodRecorder.o(14262);
    }
}

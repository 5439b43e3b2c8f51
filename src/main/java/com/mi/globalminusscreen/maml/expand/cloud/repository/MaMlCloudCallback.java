/*
 * Single-method callback through which implementers receive an error for a request, with its code,
 * message, throwable and detail text.
 */
package com.mi.globalminusscreen.maml.expand.cloud.repository;

import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo;

public interface MaMlCloudCallback {
    void onError3(MaMlRequestInfo maMlRequestInfo, int errorCode, String errorMessage, Throwable throwable, String detail);
}

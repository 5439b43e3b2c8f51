/*
 * Declares one error callback that receives the request info, an error code, a message, a
 * throwable and a cloud status code.
 */
package com.mi.globalminusscreen.maml.expand.cloud.repository;

import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo;

public interface MaMlLoadCallback {

    void onError(MaMlRequestInfo mamlInfo, int errorCode, String message, Throwable tr, String cloudRespStatusCode);
}

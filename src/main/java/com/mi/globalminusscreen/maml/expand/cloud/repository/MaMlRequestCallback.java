/*
 * Callback that carries a failed MaMl request, its error code, any local content, the cause and a
 * has-local flag.
 */
package com.mi.globalminusscreen.maml.expand.cloud.repository;

import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo;

/**
 * @noinspection NullableProblems
 */
public interface MaMlRequestCallback {

    void onError2(
            MaMlRequestInfo requestInfo,
            int errorCode,
            String mamlLocalContent,
            Throwable e,
            String hasLocalContent);

}

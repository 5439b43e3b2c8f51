package com.mi.globalminusscreen.homepage.operation;

import network.ApiCall;

import retrofit2.http.POST;

/**
 * A single POST with no parameters. The reply is parsed into OperationResponse.
 */
public interface OperationService {
    @POST("/cpa/widget/getActivity")
    ApiCall<OperationResponse> request();
}

/*
 * Retrofit interface that sends a POST with no body to the activity endpoint and yields an
 * OperationResponse.
 */
package com.mi.globalminusscreen.homepage.operation;

import retrofit2.Call;

import retrofit2.http.POST;

public interface OperationService {
    @POST("/cpa/widget/getActivity")
    Call<OperationResponse> request();
}

/*
 * Declares a suspending Retrofit call that posts a JSON body with optional query parameters and
 * returns the whole HTTP response around a MaMlConfigResponse.
 */
package com.mi.globalminusscreen.maml.expand.config

import com.mi.globalminusscreen.maml.expand.config.bean.MaMlConfigResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface MaMlConfigService {
    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root. Returning
     * Response means an error status reaches the caller instead of throwing.
     */
    @POST("/browser/app/vault/maml/config")
    @Headers("Content-Type: application/json")
    suspend fun postMaMlConfig(
        @Body requestBody: RequestBody,
        @QueryMap queryMap: Map<String, String>?
    ):Response<MaMlConfigResponse>
}

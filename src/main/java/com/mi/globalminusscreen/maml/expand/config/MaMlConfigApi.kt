/*
 * Declares the Retrofit endpoint that fetches the card-pack config. It is a suspending JSON POST
 * whose body comes from the caller, and its optional map becomes query parameters.
 */
package com.mi.globalminusscreen.maml.expand.config

import com.mi.globalminusscreen.maml.expand.config.bean.MaMlConfigResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface MaMlConfigApi {
    /**
     * 卡包配置
     */
    @POST("/browser/app/vault/maml/config")
    @Headers("Content-Type: application/json")
    suspend fun postConfig(
        @Body body: RequestBody,
        @QueryMap requestParams: Map<String, String>?
    ): Response<MaMlConfigResponse>
}

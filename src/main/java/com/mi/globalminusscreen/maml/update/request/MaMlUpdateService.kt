/*
 * Declares a Retrofit call that POSTs a JSON body plus query parameters to the MaMl update
 * endpoint and yields MaMlUpdateResponse.
 */
package com.mi.globalminusscreen.maml.update.request

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface MaMlUpdateService {
    /**
     * Retrofit sends this Content-Type in place of the RequestBody's own media type.
     */
    @Headers("Content-Type: application/json")
    @POST("/browser/app/vault/maml/updateInfo")
    fun getMaMlUpdateList(
        @Body requestBody: RequestBody,
        @QueryMap paramsMap: Map<String, String?>?
    ): Call<MaMlUpdateResponse>?
}

/*
 * Retrofit GET endpoint whose full URL comes from the caller, returning the raw body.
 */
package com.mi.globalminusscreen.picker.repository.cache

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal interface PreviewDownloadRequest {
    @GET
    suspend fun requestDownload(@Url downloadUri: String?): Response<ResponseBody?>?
}

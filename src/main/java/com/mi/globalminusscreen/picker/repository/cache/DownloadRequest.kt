package com.mi.globalminusscreen.picker.repository.cache

import okhttp3.ResponseBody
import retrofit2.Response

// Runs the worker's download call for the given uri.
@Suppress("unused")
suspend fun downloadRequest(
    downloadUri: String,
    download: suspend (String) -> Response<ResponseBody>
): Response<ResponseBody> = download(downloadUri)

/*
 * Logs the uri, then runs the download via downloadRequest, printing and swallowing any exception
 * so callers never see failures.
 */
package com.mi.globalminusscreen.picker.repository.cache

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Response

@Suppress("unused")
suspend fun startDownload(
    downloadUri: String,
    download: suspend (String) -> Response<ResponseBody>
) {
    Log.d("PreviewDownloadService", "start download: $downloadUri")
    try {
        // The returned response is not read or kept here.
        downloadRequest(downloadUri, download)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

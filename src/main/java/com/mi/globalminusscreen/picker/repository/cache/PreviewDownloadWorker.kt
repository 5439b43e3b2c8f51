/*
 * Fires a GET of the given URL through the Retrofit endpoint on the IO dispatcher, discarding the
 * response and only printing failures, so callers get no result or error.
 */
package com.mi.globalminusscreen.picker.repository.cache

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Response

/** Downloads preview files in the background */
internal class PreviewDownloadWorker(private val downloadRequest: PreviewDownloadRequest) {

    fun download(downloadUri: String) {
        // Each call makes a new scope that nothing keeps, so the caller cannot cancel a started
        // download.
        CoroutineScope(Dispatchers.IO).launch {
            Log.d(TAG, "start download: $downloadUri")
            try {
                // The response is requested but not used further
                val request: suspend () -> Response<ResponseBody?>? = {
                    downloadRequest.requestDownload(downloadUri)
                }
                request()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private const val TAG: String = "PreviewDownloadService"
    }
}

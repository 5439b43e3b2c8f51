package com.mi.globalminusscreen.service.videos.util

import android.text.TextUtils
import androidx.camera.core.c_2
import com.mi.globalminusscreen.utiltools.util.GsonHelper
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import util.AppLog

/**
 * Posts video tracking data as JSON.
 */
object VideoTracker {

    private const val TAG = "Videos-Tracking"

    @JvmStatic
    fun postTrackingData(url: String, requestBodyMap: HashMap<String, Any>) {
        MethodRecorder.i(2526)
        if (TextUtils.isEmpty(url)) {
            AppLog.logError(TAG, "safePostRequest: url is empty!")
            MethodRecorder.o(2526)
            return
        }
        // Only IOException is caught. Other exceptions reach the caller, and the closing
        // MethodRecorder call is then skipped.
        try {
            val body: RequestBody =
                GsonHelper.GsonString(requestBodyMap).toRequestBody("application/json; charset=utf-8".toMediaType())
            val result: String = c_2.m(url, body)
            // The long log string is built only when debug logging is enabled.
            if (AppLog.isDebugEnabled()) {
                AppLog.logDebug(TAG, "safePostRequest: url =$url,\nsafePostRequest: body = $requestBodyMap\nsafePostRequest: result = $result")
            }
        } catch (e: IOException) {
            AppLog.logError(TAG, "post error..")
        }
        MethodRecorder.o(2526)
    }
}

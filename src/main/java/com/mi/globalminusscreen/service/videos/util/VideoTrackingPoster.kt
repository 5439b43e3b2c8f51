/*
 * Posts a map as a JSON request body to a given URL and logs the response only when debug logging
 * is on; every return path is bracketed by MethodRecorder.i and MethodRecorder.o with the same id.
 */
package com.mi.globalminusscreen.service.videos.util

import android.text.TextUtils

import com.miui.ixnefen.block.core.MethodRecorder

import util.AppLog

import app.common3.CommonUtils

import com.mi.globalminusscreen.utiltools.util.GsonUtil

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.IOException
import java.util.HashMap

object VideoTrackingPoster {
    fun postJson(url: String?, body: HashMap<String, Any?>?) {
        MethodRecorder.i(3204)
        // TextUtils.isEmpty is true for both null and an empty string, so the !! below cannot see
        // null.
        if (TextUtils.isEmpty(url)) {
            AppLog.error(TAG, "safePostRequest: url is empty!")
            // The closing record call is repeated here so the early return still pairs with the
            // opening call.
            MethodRecorder.o(3204)
            return
        }
        try {
            val jsonBody = GsonUtil.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType())
            val result = CommonUtils.downloadString(url!!, jsonBody)
            if (AppLog.isDebugEnabled()) {
                AppLog.debug(
                    TAG, "safePostRequest: url =" + url + ",\nsafePostRequest: body = " + body
                            + "\nsafePostRequest: result = " + result
                )
            }
        } catch (e: IOException) {
            // Only IOException is logged and swallowed.
            AppLog.error(TAG, "post error..")
        }
        MethodRecorder.o(3204)
    }

    private const val TAG = "Videos-Tracking"
}

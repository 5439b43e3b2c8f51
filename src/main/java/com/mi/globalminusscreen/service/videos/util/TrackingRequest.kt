/*
 * Serializes a map to JSON and posts it to a URL through CommonUtils.downloadString, logging the
 * result. An IOException is logged and swallowed, so the caller never sees it.
 */
package com.mi.globalminusscreen.service.videos.util

import android.text.TextUtils
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import logging.Logger
import app.common3.CommonUtils

object TrackingRequest {
    fun postTrackingData(url: String, body: HashMap<String, Any?>) {
        MethodRecorder.i(7042)
        if (TextUtils.isEmpty(url)) {
            Logger.error("Videos-Tracking", "safePostRequest: url is empty!")
            // The early return has to make the matching MethodRecorder.o call itself, because the
            // one at the end is skipped.
            MethodRecorder.o(7042)
            return
        }
        try {
            // Holds the Gson JSON text of body, which is sent as a UTF-8 JSON request body.
            val encrypted = GsonUtil.toJson(body)
            val result = CommonUtils.downloadString(
                url, encrypted.toRequestBody("application/json; charset=utf-8".toMediaType())
            )
            // The string concatenation runs only when debug logging is on.
            if (Logger.isDebugEnabled()) {
                Logger.debug(
                    "Videos-Tracking",
                    "safePostRequest: url =" + url + ",\n" +
                        "safePostRequest: body = " + body + "\n" +
                        "safePostRequest: result = " + result
                )
            }
        } catch (e: IOException) {
            Logger.error("Videos-Tracking", "post error..")
        }
        // Reached after success and after a caught IOException; any other exception type skips
        // this call.
        MethodRecorder.o(7042)
    }
}

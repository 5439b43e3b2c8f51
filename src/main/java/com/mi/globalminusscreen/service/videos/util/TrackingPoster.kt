/*
 * Sends a tracking payload as a JSON POST and logs the outcome. postTracking turns the map into
 * JSON with GsonUtil, posts it through CommonUtils.downloadString, and logs the result only when
 * debug logging is on. A null or empty URL is logged and skipped, and an IOException is logged and
 * swallowed.
 */
package com.mi.globalminusscreen.service.videos.util

import com.mi.globalminusscreen.utiltools.util.GsonUtil
import android.text.TextUtils
import util.AppLog
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.IOException
import java.util.HashMap
import app.common3.CommonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

abstract class TrackingPoster {

    companion object {
        @JvmStatic
        fun postTracking(url: String?, map: HashMap<*, *>) {
            MethodRecorder.i(4295)

            // TextUtils.isEmpty is true for null as well as "", so the url!! below cannot throw.
            if (TextUtils.isEmpty(url)) {
                AppLog.errorLog(
                    "Videos-Tracking",
                    "safePostRequest: url is empty!"
                )
                // The early return closes the MethodRecorder bracket opened with the same id.
                MethodRecorder.o(4295)
                return
            }

            try {
                val body = GsonUtil.toJson(map)
                val result = CommonUtils.downloadString(url!!, body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug("Videos-Tracking", "safePostRequest: url =$url,\nsafePostRequest: body = $map\nsafePostRequest: result = $result")
                }
            } catch (e: IOException) {
                AppLog.errorLog("Videos-Tracking", "post error..")
            }

            MethodRecorder.o(4295)
        }
    }
}

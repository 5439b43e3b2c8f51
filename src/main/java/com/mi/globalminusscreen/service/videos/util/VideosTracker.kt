/*
 * Posts a map as a JSON body to a tracking URL through CommonUtils.downloadString, and logs the
 * request and the result when debug logging is on.
 */
package com.mi.globalminusscreen.service.videos.util

import android.text.TextUtils

import com.mi.globalminusscreen.utiltools.util.GsonUtil

import logging.Logger
import app.common3.CommonUtils

import java.io.IOException
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

object VideosTracker {
    private const val TAG = "Videos-Tracking"

    @JvmStatic
    fun postTrackingData(url: String?, body: HashMap<*, *>?) {
        // A null or empty url returns here, which is what makes url!! below non-null.
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "safePostRequest: url is empty!")
            return
        }
        try {
            val result = CommonUtils.downloadString(
                url!!,
                GsonUtil.toJson(body).toRequestBody("application/json; charset=utf-8".toMediaType())
            )
            if (Logger.isDebugEnabled()) {
                Logger.d(
                    TAG, """
     safePostRequest: url =$url,
     safePostRequest: body = $body
     safePostRequest: result = $result
     """.trimIndent()
                )
            }
        } catch (e: IOException) {
            Logger.e(TAG, "post error..")
        }
    }
}

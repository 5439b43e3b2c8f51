/*
 * Sends video tracking events in two ways: URL lists go to AnalyticsTracker.trackListAsync as GET
 * hits, and structured records are posted as JSON through postTrackingData with
 * CommonUtils.downloadString. trackItemExpose takes both lists from a DocsBean and uses consumer
 * type 0. trackItemClick takes them as arguments and uses type 1.
 */
package com.mi.globalminusscreen.service.videos.util

import android.text.TextUtils
import app.common3.CommonUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems
import com.mi.globalminusscreen.utiltools.util.GsonHelper
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.util4.Logger2
import util.AppLog

/**
 * Posts video tracking data as JSON.
 */
object VideoTracker {

    private const val TAG = "Videos-Tracking"

    @JvmStatic
    fun postTrackingData(url: String, requestBodyMap: HashMap<String, Any>) {
        MethodRecorder.i(2526)
        // An empty url is logged and skipped, and MethodRecorder.o is called on this early return
        // too, so it stays paired with the i call above.
        if (TextUtils.isEmpty(url)) {
            AppLog.logError(TAG, "safePostRequest: url is empty!")
            MethodRecorder.o(2526)
            return
        }
        try {
            // The whole map is serialized, so the consumers' {"data": [d]} becomes the request
            // body with a UTF-8 JSON content type.
            val body: RequestBody =
                GsonHelper.toJsonString(requestBodyMap).toRequestBody("application/json; charset=utf-8".toMediaType())
            // The response text is only used in the debug log below and is never returned to
            // callers.
            val result: String? = CommonUtils.downloadString(url, body)
            if (AppLog.isDebugEnabled()) {
                AppLog.logDebug(TAG, "safePostRequest: url =$url,\nsafePostRequest: body = $requestBodyMap\nsafePostRequest: result = $result")
            }
        } catch (e: IOException) {
            // Only IOException is caught, and its detail is not logged; any other exception
            // propagates to the caller.
            AppLog.logError(TAG, "post error..")
        }
        MethodRecorder.o(2526)
    }

    @JvmStatic
    fun trackItemClick(arrayList: ArrayList<String>?, arrayList2: ArrayList<ServerVideoItems.DocsBean.PostTrackData>?) {
        MethodRecorder.i(4134)
        MethodRecorder.i(4170)
        // Null and empty lists are both skipped, so either argument may be absent on its own.
        if (arrayList != null && !arrayList.isEmpty()) {
            Logger2.debug(TAG, "trackItemClick: GET " + arrayList.size)
            AnalyticsTracker.trackListAsync(PAApplication.instance, arrayList, false)
        }
        if (arrayList2 != null && !arrayList2.isEmpty()) {
            Logger2.debug(TAG, "trackItemClick: POST " + arrayList2.size)
            // Each record is posted in turn within forEach on the caller's thread, and each post
            // waits for downloadString to return.
            arrayList2.forEach(VideoTrackPostConsumer(1))
        }
        MethodRecorder.o(4170)
        MethodRecorder.o(4134)
    }

    @JvmStatic
    fun trackItemExpose(docsBean: ServerVideoItems.DocsBean) {
        MethodRecorder.i(4133)
        MethodRecorder.i(4169)
        // showTrackUrl and showTrack are checked separately, so an item that has only one of them
        // still sends that one.
        if (docsBean.showTrackUrl != null && !docsBean.showTrackUrl.isEmpty()) {
            Logger2.debug(TAG, "trackItemExpose: GET " + docsBean.showTrackUrl.size)
            AnalyticsTracker.trackListAsync(PAApplication.instance, docsBean.showTrackUrl, false)
        }
        if (docsBean.showTrack != null && !docsBean.showTrack.isEmpty()) {
            Logger2.debug(TAG, "trackItemExpose: POST " + docsBean.showTrack.size)
            docsBean.showTrack.forEach(VideoTrackPostConsumer(0))
        }
        MethodRecorder.o(4169)
        MethodRecorder.o(4133)
    }
}

/*
 * Builds a JSON request for one uploaded image from its type, MIME type and URI, posts it with
 * BrsApi.post, and publishes the outcome to resultLiveData as an ImageSearchContent status. A
 * missing reply, a null parse or an exception gives status 1 and trackRequestFail reason 1. A
 * reply with no content and no text info gives status 8 and reason 2. Otherwise the reply is
 * marked status 3 and published. The cancelled flag is checked at several points, and most of
 * those checks publish status 7 instead of a result.
 */
package com.mi.ai.search.business.imageSearch.model

import app.identity.AiConfig
import android.util.Log
import com.google.gson.Gson
import app.device.DeviceInfo2
import app.brs.BrsApi
import org.json.JSONArray
import org.json.JSONObject

//实际发送图片搜索
internal fun ImageSearchViewModel.realImageSearch(
    type: Int,
    mimeType: String,
    urlPath: String,
    processStartTime: Long
) {
    val paramsMap = DeviceInfo2.buildParams(getApplication<android.app.Application>())
    val rootObject = JSONObject()
    rootObject.put("type", type)
    val fileInfoObject = JSONObject()
    fileInfoObject.put("mimeType", mimeType)
    fileInfoObject.put("fileUri", urlPath)
    val fileInfoArray = JSONArray()
    fileInfoArray.put(fileInfoObject)
    rootObject.put("fileInfoList", fileInfoArray)
    Log.d("ImageSearchViewModel", "realImageSearch: $rootObject")
    try {
        val result: String? = BrsApi.post(
            BrsApi.aiChatCueUrl, paramsMap,
            (configProvider as AiConfig?)?.requestExtra,
            rootObject.toString()
        )
        // This check runs before the null check, so a search cancelled during the post records no
        // failure and no duration.
        if (cancelled) {
            resultLiveData.value = ImageSearchContent(7, null, null, null)
            return
        }
        Log.d("ImageSearchViewModel", "imageSearch: result: $result")
        if (result == null) {
            resultLiveData.setValue(ImageSearchContent(1, null, null, null))
            trackRequestFail(type, 1)
            return
        }
        if (cancelled) {
            resultLiveData.value = ImageSearchContent(7, null, null, null)
            return
        }
        val currentTime = System.currentTimeMillis()
        trackSearchDuration(
            if (type == 4) 3 else 4,
            currentTime - processStartTime
        )

        val content = Gson().fromJson<ImageSearchContent?>(
            result,
            ImageSearchContent::class.java
        )
        // Gson yields null for an empty body; it is reported like a null response.
        if (content == null) {
            resultLiveData.setValue(ImageSearchContent(1, null, null, null))
            trackRequestFail(type, 1)
            return
        }
        // Unlike the other cancel checks, this one returns without publishing anything.
        if (cancelled) {
            return
        }
        // A reply counts as empty only when both content and textInfoList are null or empty.
        if ((content.content == null || content.content!!.isEmpty()) && (content.textInfoList == null || content.textInfoList.isEmpty())) {
            resultLiveData.setValue(ImageSearchContent(8, null, null, null))
            trackRequestFail(type, 2)
        } else {
            content.status = 3

            resultLiveData.value = content
        }
    } catch (e: Exception) {
        // Any exception, including one from Gson parsing, reports status 7 if the search was
        // cancelled and status 1 otherwise.
        if (cancelled) {
            resultLiveData.value = ImageSearchContent(7, null, null, null)
        } else {
            resultLiveData.value = ImageSearchContent(1, null, null, null)
            trackRequestFail(type, 1)
        }
    }
}

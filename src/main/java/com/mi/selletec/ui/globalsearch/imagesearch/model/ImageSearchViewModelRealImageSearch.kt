/*
 * Sends one image search for a single file and turns the outcome into a status posted on
 * imageSearchResult. The shared cancelled flag is read again at each later step, so a cancel seen
 * late still wins over the result.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.model

import app.brs.BrsApi
import android.util.Log
import app.AppHolder
import com.bumptech.glide.PrefHelpers
import com.google.gson.Gson
import helper.TextHelper
import org.json.JSONObject
import app.device.DeviceInfo2

/**
 * Posts exactly one status to imageSearchResult per call, except when parsing yields null or a cancel is
 * seen after parsing.
 */
internal suspend fun ImageSearchViewModel.realImageSearch(actionType: Int, fileMimeType: String, filePath: String, startTime: Long) {
    val baseUrl = BrsApi.imageSearchUrl
    val context = AppHolder.instance.context
    val params = DeviceInfo2.buildParams(context)

    val json = JSONObject()
    json.put("type", actionType)

    val fileObject = JSONObject()
    fileObject.put("mimeType", fileMimeType)
    fileObject.put("fileUri", filePath)

    val fileInfoList = org.json.JSONArray()
    fileInfoList.put(fileObject)
    json.put("fileInfoList", fileInfoList)

    Log.d("ImageSearchViewModel", "realImageSearch: $json")
    try {
        // The result is checked for a cancel before it is checked for null, so a cancelled search
        // is never counted as a failure.
        val result = PrefHelpers.X(baseUrl, params, TextHelper.requestOption(), json.toString())
        if (cancelled) {
            imageSearchResult.postValue(ImageSearchContent(7, null, null, null))
            return
        }
        Log.d("ImageSearchViewModel", "imageSearch: result: $result")
        if (result == null) {
            imageSearchResult.postValue(ImageSearchContent(1, null, null, null))
            trackSearchFailure(actionType, 1)
            return
        }
        if (cancelled) {
            imageSearchResult.postValue(ImageSearchContent(7, null, null, null))
            return
        }

        // Duration is tracked before parsing, so every non-null response is timed. For example,
        // actionType 4 is tracked as type 3 and any other action as type 4.
        val responseType = if (actionType == 4) 3 else 4
        trackSearchDuration(responseType, System.currentTimeMillis() - startTime)

        // Malformed JSON makes Gson throw, which ends in the catch as status 1.
        val imageSearchContent = Gson().fromJson(result, ImageSearchContent::class.java) ?: return
        if (cancelled) return
        // A response with neither content nor any textInfoList entry is posted as status 8, with
        // failure reason 2.
        if (imageSearchContent.content.isNullOrEmpty() && imageSearchContent.textInfoList.isNullOrEmpty()) {
            imageSearchResult.postValue(ImageSearchContent(8, null, null, null))
            trackSearchFailure(actionType, 2)
        } else {
            // The server's own status is replaced by 3 before posting.
            imageSearchContent.status = 3
            imageSearchResult.postValue(imageSearchContent)
        }
    } catch (e: Exception) {
        // A cancelled search that threw still reports 7 and skips failure tracking.
        if (cancelled) {
            imageSearchResult.postValue(ImageSearchContent(7, null, null, null))
        } else {
            imageSearchResult.postValue(ImageSearchContent(1, null, null, null))
            trackSearchFailure(actionType, 1)
        }
    }
}

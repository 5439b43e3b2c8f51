/*
 * Sends the text of the given TextInfo items for translation between the view model's input and
 * output languages and posts the outcome to translateResult. It builds a JSON body, passes it with
 * device query parameters to PrefHelpers.X, then parses the returned string into TranslateContent
 * with Gson. isCanceled is checked after the call and again after parsing; when it is set, nothing
 * is posted.
 */
package com.mi.selletec.ui.globalsearch.imagesearch.translate

import app.brs.BrsApi
import android.util.Log
import com.bumptech.glide.PrefHelpers
import com.google.gson.Gson
import com.mi.selletec.ui.globalsearch.imagesearch.model.TextInfo
import com.mi.selletec.ui.globalsearch.imagesearch.model.TranslateContent
import gateway.GateWay
import helper.TextHelper
import app.device.DeviceInfo2
import org.json.JSONArray
import org.json.JSONObject

suspend fun TransViewModel.translate(content: ArrayList<TextInfo>) {
    val gateWay = GateWay.getInstance()
    val queryParams = DeviceInfo2.buildParams(gateWay.context)
    val params = JSONObject().apply {
        put("type", 7)
        var msgArray = JSONArray()
        content.forEach {
            val textString = it.text
            var textMsg = JSONObject().apply {
                put("text", textString)
            }
            msgArray.put(textMsg)
        }
        // "msg" holds the array as a JSON string, not a nested array, e.g. items "a" and "b" give
        // "[{\"text\":\"a\"},{\"text\":\"b\"}]".
        put("msg", msgArray.toString())
        put("inputLanguage", inputLanguage.value)
        put("outputLanguage", outputLanguage.value)
    }
    Log.d("ImageSearchViewModel", "translate: $params")
    try {
        val resultStr = PrefHelpers.X(BrsApi.imageSearchUrl, queryParams, TextHelper.contentType(), params.toString())
        if (isCanceled) {
            return
        }
        Log.d("ImageSearchViewModel", "imageSearch: result: ${resultStr}")
        // A null result, an empty or missing translation list and any exception all post status 1
        // with no payload.
        if (resultStr == null) {
            translateResult.postValue(TranslateContent(1, null))
            return
        }
        val info = Gson().fromJson<TranslateContent?>(resultStr, TranslateContent::class.java)
            ?: return
        if (isCanceled) {
            return
        }
        // Status 3 is set only on a parsed result that is posted unchanged.
        info.status = 3
        try {
            // The check is true when the list is null or empty, e.g. a null list gives null !=
            // false, which is true, so the failure value is posted.
            if (info.translationInfoList?.isEmpty() != false) {
                translateResult.postValue(TranslateContent(1, null))
            } else {
                translateResult.postValue(info)
            }
        } catch (e: Exception) {
            translateResult.postValue(TranslateContent(1, null))
        }
    } catch (e: Exception) {
        translateResult.postValue(TranslateContent(1, null))
    }
}

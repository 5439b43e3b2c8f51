/*
 * Downloads the suggestion word list and stores it as JSON in shared preferences. It builds a
 * request from device parameters and channel with an app key, AES key and empty body, decrypts the
 * reply, parses it as a list of strings and re-serializes it under ai_answer_sug.
 */
package com.mi.ai.search.business.answers

import android.text.TextUtils
import app.brs.BrsApi
import app.brs.RequestBuilder
import com.google.gson.Gson
import app.device.DeviceInfo2
import app.identity.AiConfig
import miui.utils.PrefsUtils
import app.altefen.util.AlteFenUtils

fun AlteFenHelper.getSugWord() {
    val params = DeviceInfo2.buildParams(AiConfig.context)
    params["channel"] = (AlteFenConfigHolder.config as AiConfig).channel()
    val postBody = ""
    try {
        var response: String? = null
        val sugWordsUrl = BrsApi.sugWordsUrl
        // The request is skipped when the URL or the parameter map is empty, which leaves response
        // null.
        if (!TextUtils.isEmpty(sugWordsUrl) && params.isNotEmpty()) {
            // Request and decryption errors are swallowed here, so they surface only as the
            // null-response log below.
            try {
                val brsRequestBuilder: RequestBuilder = RequestBuilder(sugWordsUrl)
                brsRequestBuilder.appKey = "APP_KEY_PLACEHOLDER"
                brsRequestBuilder.putParams(params)
                brsRequestBuilder.clientInfo = null
                brsRequestBuilder.aesKey = "AES_KEY_PLACEHOLDER"
                brsRequestBuilder.setBody(postBody, true, false)
                val responseBody = BrsApi.execute2(brsRequestBuilder.build())
                if (!TextUtils.isEmpty(responseBody)) {
                    response = BrsApi.decryptResponse(responseBody, false)
                }
            } catch (_: Exception) {
            }
        }
        if (response == null) {
            AlteFenUtils.logError("AlteFenInputSugUtils", "getSugWord response is null")
        } else {
            val listType = GetSugWordListType()
            // Malformed JSON throws here; the outer catch logs it and the stored list stays
            // unchanged.
            val newSugList = Gson().fromJson<List<String>>(response, listType.type)
            AlteFenUtils.logDebug("AlteFenInputSugUtils", "getSugWord response is $newSugList")
            val sugListJson = Gson().toJson(newSugList)
            PrefsUtils.getInstance().putString("ai_answer_sug", sugListJson)
        }
    } catch (e: Exception) {
        AlteFenUtils.logError("AlteFenInputSugUtils", "getSugWord error: ${e.message}")
    }
}

/*
 * Extends TransViewModel with a blocking translation request for recognised text blocks. The
 * request carries the text and the chosen languages as one JSON payload. The server reply is
 * parsed into TranslateContent and posted to translateLiveData. Every failure path posts
 * TranslateContent(1, null) except the hasError checks, which return without posting anything.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.util.Log
import com.google.gson.Gson
import com.mi.ai.search.business.imageSearch.model.TextInfo
import com.mi.ai.search.business.imageSearch.model.TranslateContent
import app.device.DeviceInfo2
import app.identity.AiConfig
import app.brs.BrsApi
import org.json.JSONArray
import org.json.JSONObject

fun com.mi.ai.search.business.imageSearch.translate.TransViewModel.translate(content: ArrayList<TextInfo>) {
        val context = AiConfig.context
        // Without a context no request is made, and the failure status is posted at once.
        if (context == null) {
            translateLiveData.postValue(TranslateContent(1, null))
            return
        }
        val params = DeviceInfo2.buildParams(context)
        val payload = JSONObject().apply {
            put("type", 7)
            // msg holds the array as a string, not as a nested array. For texts "a" and "b" it is
            // [{"text":"a"},{"text":"b"}].
            put("msg", JSONArray().apply {
                for (i in content) {
                    this.put(JSONObject().apply { put("text", i.text) })
                }
            }.toString())
            // org.json removes a key that is put with a null value. Unset language LiveData values
            // therefore omit these fields.
            put("inputLanguage", inputLanguageLiveData.value)
            put("outputLanguage", outputLanguageLiveData.value)
        }
        Log.d("ImageSearchViewModel", "translate: $payload")
        try {
            val response = BrsApi.post(
                BrsApi.aiChatCueUrl,
                params, (aiConfig as AiConfig?)?.requestExtra,
                payload
                    .toString()
            )
            // Returns without posting anything, so observers keep their previous value.
            if (hasError) return
            Log.d("ImageSearchViewModel", "imageSearch: result: $response")
            if (response != null) {
                val serverData = Gson().fromJson(response, TranslateContent::class.java)
                serverData?.apply {
                    if (hasError) return
                    // The status is forced to 3 whatever the server sent, and a missing or empty
                    // translation list then downgrades it to 1.
                    this.status = 3
                    if (this.translationInfoList.isNullOrEmpty())
                        translateLiveData.postValue(TranslateContent(1, null))
                    else translateLiveData.postValue(this)
                }
            } else translateLiveData.postValue(TranslateContent(1, null))
        } catch (e: Exception) {
            // Any exception, including a JSON parse error from Gson, ends as the failure status.
            translateLiveData.postValue(TranslateContent(1, null))
        }
    }

/*
 * Holds the language choices for translation and runs a translation request in a background
 * coroutine. translate builds a JSON body from the given text items and the current input and
 * output language values, posts it through BrsApi, parses the reply with Gson and publishes the
 * outcome to translateLiveData. hasError is checked after the network call and again after
 * parsing, and while it is true no result is posted at all. fromLanguageLiveData and
 * toLanguageLiveData receive picks from the language list, and isFromSelected chooses which one.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brs.BrsApi
import com.google.gson.Gson
import com.mi.ai.search.business.imageSearch.model.TextInfo
import com.mi.ai.search.business.imageSearch.model.TranslateContent
import app.device.DeviceInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.identity.AiConfig
import app.registry.ServiceLocator
import org.json.JSONArray
import org.json.JSONObject
import service.SearchService

/**
 * Translation state for TranslateResultActivity. translateLiveData carries status 3 on success and
 * status 1 on any failure.
 */
class TransViewModel : ViewModel() {

    var searchService: SearchService? = null

    val translateLiveData = MutableLiveData<TranslateContent>()

    val inputLanguageLiveData = MutableLiveData<String>()

    val outputLanguageLiveData = MutableLiveData<String>()

    var isFromSelected = false

    val fromLanguageLiveData = MutableLiveData<String>()

    val toLanguageLiveData = MutableLiveData<String>()

    /**
     * Each call to translate overwrites this with its new job.
     */
    var loadJob: Job? = null

    var hasError = false

    val aiConfig = ServiceLocator.getService()

    fun translate(content: ArrayList<TextInfo>) {
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val context = AiConfig.context
            // Without a context the failure is posted at once and no request is made.
            if (context == null) {
                translateLiveData.postValue(TranslateContent(1, null))
                return@launch
            }
            val headers = DeviceInfo2.buildParams(context)
            // msg is a JSON array turned into a string inside the object. For example, items "a"
            // and "b" give msg = [{"text":"a"},{"text":"b"}] as text. A language value that was
            // never set is null, and org.json's put with null removes that key.
            val message = JSONObject().apply {
                put("type", 7)
                    put("msg", JSONArray().apply {
                        for (textInfo in content) {
                            put(JSONObject().apply {
                            put("text", textInfo.text)
                        })
                    }
                }.toString())
                put("inputLanguage", inputLanguageLiveData.value)
                put("outputLanguage", outputLanguageLiveData.value)
            }
            Log.d("ImageSearchViewModel", "translate: $message")
            try {
                // aiConfig is cast with as, so a located service of another type throws here
                // inside the try, and the caller gets a status 1 result.
                val response = BrsApi.post(
                    BrsApi.aiChatCueUrl,
                    headers,
                    (aiConfig as AiConfig?)?.requestExtra,
                    message.toString(),
                )
                // Returning here posts nothing, so observers get no status for this request.
                if (hasError) {
                    return@launch
                }
                Log.d("ImageSearchViewModel", "imageSearch: result: $response")
                if (response == null) {
                    translateLiveData.postValue(TranslateContent(1, null))
                    return@launch
                }
                // Gson gives null for empty input, and then nothing is posted. Malformed JSON
                // throws and is caught below as status 1.
                val result = Gson().fromJson(response, TranslateContent::class.java) ?: return@launch
                if (hasError) {
                    return@launch
                }
                // Status is forced to 3 whatever the server sent. An empty translation list then
                // replaces the result with a fresh failure object.
                result.status = 3
                try {
                    if (result.translationInfoList.isNullOrEmpty()) {
                        translateLiveData.postValue(TranslateContent(1, null))
                    } else {
                        translateLiveData.postValue(result as TranslateContent)
                    }
                } catch (e: Exception) {
                    translateLiveData.postValue(TranslateContent(1, null))
                }

            } catch (e: Exception) {
                // Any exception from the request or the parse ends in a status 1 result.
                translateLiveData.postValue(TranslateContent(1, null))
            }
        }
    }

}

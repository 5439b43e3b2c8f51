package com.mi.ai.search.business.imageSearch.translate

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.browser.api.ApiClient
import com.google.gson.Gson
import com.mi.ai.search.business.imageSearch.model.TextInfo
import com.mi.ai.search.business.imageSearch.model.TranslateContent
import header.CommonHeaders
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.identity.AiConfig
import org.json.JSONArray
import org.json.JSONObject
import service.SearchService

/**
 * Translation state for TranslateResultActivity. translateContent carries status 3 on success and
 * status 1 on any failure.
 */
class TransViewModel : ViewModel() {

    var searchService: SearchService? = null

    val translateContent = MutableLiveData<TranslateContent>()

    val translateLanguageFrom = MutableLiveData<String>()

    val translateLanguageTo = MutableLiveData<String>()

    var isSelectingFrom = false

    val selectedFromLanguage = MutableLiveData<String>()

    val selectedToLanguage = MutableLiveData<String>()

    var translateJob: Job? = null

    var isCancelled = false

    fun translate(content: ArrayList<TextInfo>) {
        translateJob = viewModelScope.launch(Dispatchers.IO) {
            val context = AiConfig.context
            if (context == null) {
                translateContent.postValue(TranslateContent(1, null))
                return@launch
            }
            val headers = CommonHeaders.getHeaders(context)
            // Body example for two items: type 7, msg as the string [{"text":"a"},{"text":"b"}],
            // then the current language values. A null language value leaves its key out.
            val message = JSONObject().apply {
                put("type", 7)
                    put("msg", JSONArray().apply {
                        for (textInfo in content) {
                            put(JSONObject().apply {
                            put("text", textInfo.text)
                        })
                    }
                }.toString())
                put("inputLanguage", translateLanguageFrom.value)
                put("outputLanguage", translateLanguageTo.value)
            }
            Log.d("ImageSearchViewModel", "translate: $message")
            try {
                val response = ApiClient.fetchWithParams(
                    ApiClient.chatCueUrl,
                    headers,
                    searchService?.requestParams(),
                    message.toString(),
                )
                // Cancellation is checked after the network call and again after parsing. A cancel
                // during either step posts nothing.
                if (isCancelled) {
                    return@launch
                }
                Log.d("ImageSearchViewModel", "imageSearch: result: $response")
                if (response == null) {
                    translateContent.postValue(TranslateContent(1, null))
                    return@launch
                }
                // If parsing yields null, nothing is posted.
                val result = Gson().fromJson(response, TranslateContent::class.java) ?: return@launch
                if (isCancelled) {
                    return@launch
                }
                // The status is forced to 3 whatever the server sent. An empty translationInfoList
                // is still posted as failure status 1.
                result.status = 3
                try {
                    if (result.translationInfoList.isNullOrEmpty()) {
                        translateContent.postValue(TranslateContent(1, null))
                    } else {
                        translateContent.postValue(result as TranslateContent)
                    }
                } catch (e: Exception) {
                    translateContent.postValue(TranslateContent(1, null))
                }

            } catch (e: Exception) {
                translateContent.postValue(TranslateContent(1, null))
            }
        }
    }

}

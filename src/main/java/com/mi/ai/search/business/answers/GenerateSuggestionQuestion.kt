/*
 * Builds a cue request from device URL parameters and a JSON body, posts it synchronously, and
 * routes the returned "cueList" strings by type. For type 2 the strings go into the view model's
 * interesting-question state; for other types they go into the bean's related and additional
 * question LiveData. The result is dropped when viewModel.suggestionRequestId no longer equals the
 * requestId passed in, so only the newest request updates the screen. After a non-type-2 update,
 * the bean is saved on the main dispatcher and a tracking event is sent.
 */
package com.mi.ai.search.business.answers

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager
import app.device.DeviceInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.identity.AiConfig
import app.altefen.util.AlteFenUtils
import app.brs.BrsApi
import org.json.JSONObject
import app.tracking2.AiSearchTracker

/**
 * Sends request to Chat Related API for suggestion queries, answer following questions, etc.
 * Runs on the view model's IO coroutine (the request blocks), so the LiveData are posted.
 */
internal fun generateSuggestionQuestion(
    viewModel: AlteFenViewModel,
    type: Int,
    question: String?,
    bean: AlteFenBean?,
    groundingState: Int,
    requestId: String?
) {
    val context: Context? = AiConfig.context
    val urlParams = DeviceInfo2.buildParams(context)
    val channelName = (viewModel.aiConfig as AiConfig?)?.channel()
    urlParams["channel"] = channelName

    val postParams = LinkedHashMap<String, Any>()
    postParams["type"] = type
    // Only type 3 carries the question, dialogue history and file list; other types send just
    // type, model and grounding status.
    if (type == 3) {
        postParams["msg"] = question ?: ""
        viewModel.putDialogueList(postParams)
        viewModel.putFileInfoList(bean, postParams)
    }

    // Falls back to 0 when the config or its geminiConfig is absent.
    postParams["model"] = (viewModel.aiConfig as AiConfig?)?.config?.geminiConfig ?: 0

    // Grounding state 2 is sent as status 3
    val groundingStatusValue = if (groundingState == 2) {
        3
    } else {
        groundingState
    }
    postParams["groundingStatus"] = groundingStatusValue

    val postBodyString = Gson().toJson(postParams)
    AlteFenUtils.logDebug(viewModel.logTag, "generateSuggestionQuestion: postBody $postBodyString")

    // Any exception in this block ends in the catch below, including a parse failure when
    // "cueList" is missing or is not an array.
    try {
        val url = BrsApi.aiChatCueUrl
        val result = BrsApi.post(
            url,
            urlParams,
            (viewModel.aiConfig as AiConfig?)?.requestExtra,
            postBodyString
        )

        AlteFenUtils.logDebug(viewModel.logTag, "generateSuggestionQuestion: type:[$type] result: $result")
        // A null response returns without posting any state, even for type 2.
        if (result == null) return

        // If another suggestion request has since replaced suggestionRequestId, this result is
        // discarded.
        if (viewModel.suggestionRequestId != requestId) {
            AlteFenUtils.logDebug(viewModel.logTag, "generateSuggestionQuestion: Request expired, skipping update")
            return
        }

        val dataObject = JSONObject(result)
        val jsonArray = dataObject.getJSONArray("cueList")
        var dataList = ArrayList<String>()
        var i = 0
        val size = jsonArray.length()
        while (i < size) {
            val data = jsonArray.getString(i)
            dataList.add(data)
            i++
        }

        if (type == 2) {
            viewModel.interestingQuestions = dataList
            // getInterestingQuestions reads from the list stored just above. State 4 and the list
            // are posted only when it returns exactly interestingQuestionCount items; for example,
            // 2 items against a count of 3 posts state 3 instead.
            val interestingList = viewModel.getInterestingQuestions(viewModel.interestingQuestionCount)
            if (interestingList.isNotEmpty() && interestingList.size == viewModel.interestingQuestionCount) {
                viewModel.suggestionStateLiveData.postValue(4)
                viewModel.suggestionListLiveData.postValue(interestingList)
            } else {
                viewModel.suggestionStateLiveData.postValue(3)
            }
        } else if (dataList.size > 0) {
            // With config mode 2, the first cue is taken out as the additional question and the
            // rest become related questions; otherwise additionalQue stays empty.
            var additionalQue = ""
            if ((viewModel.aiConfig as AiConfig?)?.config?.mode == 2) {
                additionalQue = dataList.removeAt(0)
            }
            // Capped to maxHistoryCount, e.g. 7 cues with a limit of 5 keep the first 5.
            if (dataList.size > viewModel.maxHistoryCount) {
                dataList = ArrayList(dataList.take(viewModel.maxHistoryCount))
            }
            bean?.relatedQuestions?.postValue(dataList)
            bean?.additionalQuestion?.postValue(additionalQue)

            // The save runs on the main dispatcher after both LiveData posts have been queued.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                AlteFenDialogueDBManager.saveAnswer(bean!!)
            }

            // The event records output channel, source and model config, and is sent only when at
            // least one cue came back.
            val params = HashMap<String, String>()
            params["action"] = "1"
            params["output_channel"] = viewModel.outputChannel
            params["from"] = viewModel.fromSource
            params["gemini_config"] = (viewModel.aiConfig as AiConfig?)?.config?.geminiConfig.toString()
            AiSearchTracker.trackEvent(
                "ai_output_suggestion",
                params
            )
        }
    } catch (e: Exception) {
        Log.d(viewModel.logTag, "generateSuggestionQuestion: Exception: ${e.message}")
        // Only type 2 reports failure through suggestionStateLiveData; other types only log it.
        if (type == 2) {
            viewModel.suggestionStateLiveData.postValue(3)
        }
    }
}

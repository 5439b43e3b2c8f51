/*
 * Fetches suggested questions for the current question or dialogue and sends them to the view
 * model or to the answer bean, depending on type. run waits for BrsApi.signedGet to return, then
 * parses the cueList array. For type 2 the list becomes viewModel.interestingQuestions, and the
 * suggestion state is set to 4 (with the list) or 3. For other types the bean's related and
 * additional questions are posted, the bean is saved and a tracking event is logged. A reply is
 * used only while requestId still equals viewModel.suggestionRequestId, so a superseded request
 * changes nothing.
 */
package com.mi.ai.search.business.answers

import android.util.Log
import androidx.collection.ArrayMap
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.mi.ai.search.business.answers.bean.AlteFenBean
import com.mi.ai.search.business.answers.database.AlteFenDialogueDBManager
import app.identity.AiConfig
import app.device.DeviceInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.mi.globalminusscreen.utils.LogUtils
import app.brs.BrsApi
import org.json.JSONObject
import app.tracking2.AiSearchTracker

class GenerateSuggestionQuestionTask(
    private val viewModel: AlteFenViewModel,
    private val type: Int,
    private val question: String?,
    private val bean: AlteFenBean?,
    private val groundingState: Int,
    private val requestId: String?
) {
    fun run() {
        val context = AiConfig.context
        val deviceInfoParams = DeviceInfo2.buildParams(context)
        val headerConfig = viewModel.aiConfig

        deviceInfoParams["channel"] = headerConfig?.channel
        val params = mutableMapOf<String, Any>()
        params["type"] = type

        // Only type 3 sends the message with dialogue and file params; other types send just type,
        // model and groundingStatus.
        when (type) {
            3 -> {
                params["msg"] = question ?: ""
                AlteFenViewModel.buildDialogueParams(viewModel, params)
                AlteFenViewModel.buildFileInfoParams(viewModel, bean, params)
            }
        }

        params["model"] = headerConfig?.strategy?.modelType ?: 0
        // Same mapping as for answers: 2 is sent as 3, other values unchanged.
        params["groundingStatus"] = if (groundingState == 2) 3 else groundingState

        val jsonBody = Gson().toJson(params)
        LogUtils.logDebug(viewModel.logTag, "generateSuggestionQuestion: postBody $jsonBody")

        try {
            // appSecret is null when aiConfig is null.
            val response = BrsApi.signedGet(
                BrsApi.cueUrl,
                deviceInfoParams,
                headerConfig?.appSecret,
                jsonBody
            )
            LogUtils.logDebug(viewModel.logTag, "generateSuggestionQuestion: type:[$type] result: $response")

            // A null response posts nothing, so for type 2 the suggestion state is left as it was.
            if (response != null) {
                // The stale check runs only after a reply arrives; a newer request replaces
                // suggestionRequestId, so this one returns without touching any LiveData.
                if (viewModel.suggestionRequestId != requestId) {
                    LogUtils.logDebug(viewModel.logTag, "generateSuggestionQuestion: Request expired, skipping update")
                    return
                }

                // A reply without cueList, or that is not JSON, throws here and is handled in the
                // catch below.
                val cueList = JSONObject(response).getJSONArray("cueList")

                val questions = mutableListOf<String>()
                for (i in 0 until cueList.length()) {
                    questions.add(cueList.getString(i))
                }

                when (type) {
                    2 -> {
                        viewModel.interestingQuestions = questions
                        val interestingQuestions = viewModel.getInterestingQuestions(viewModel.interestingQuestionCount)

                        // State 4 needs exactly interestingQuestionCount questions back, e.g. a
                        // count of 3 with 2 returned posts 3, and so does an empty result.
                        if (interestingQuestions.isNotEmpty() && interestingQuestions.size == viewModel.interestingQuestionCount) {
                            viewModel.suggestionStateLiveData.postValue(4)
                            viewModel.suggestionListLiveData.postValue(interestingQuestions)
                        } else {
                            viewModel.suggestionStateLiveData.postValue(3)
                        }
                    }
                    else -> {
                        // An empty list posts nothing, saves nothing and logs no event.
                        if (questions.isNotEmpty()) {
                            val isNeedAddPresetQuestion = headerConfig?.strategy?.suggestionStrategy == 2
                            var presetQuestion = ""

                            // With suggestionStrategy 2, the first question becomes the preset
                            // one, e.g. [a, b, c] gives preset a and related [b, c]. Otherwise the
                            // preset stays "".
                            if (isNeedAddPresetQuestion) {
                                presetQuestion = questions[0]
                                questions.removeAt(0)
                            }

                            val maxSize = viewModel.maxHistoryCount
                            // The cap applies after the preset is removed, e.g. 6 left with a
                            // maximum of 4 keeps the first 4.
                            val finalList = if (questions.size > maxSize) {
                                questions.take(maxSize).toMutableList()
                            } else {
                                questions
                            }

                            bean?.relatedQuestions?.postValue(finalList)
                            bean?.additionalQuestion?.postValue(presetQuestion)

                            // Saving runs on the main dispatcher in viewModelScope, so it is
                            // cancelled when the view model is cleared.
                            viewModel.viewModelScope.launch(Dispatchers.Main) {
                                AlteFenDialogueDBManager.saveAnswer(bean!!)
                            }

                            val eventParams = ArrayMap<String, String?>()
                            eventParams["action"] = "1"
                            eventParams["output_channel"] = viewModel.outputChannel
                            eventParams["from"] = viewModel.fromSource
                            eventParams["gemini_config"] = headerConfig?.strategy?.modelType.toString()

                            AiSearchTracker.trackEvent("ai_output_suggestion", eventParams)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Network and parse failures both end here; only type 2 reports a failure, as state 3.
            Log.d(viewModel.logTag, "generateSuggestionQuestion: Exception: ${e.message}")
            if (type == 2) {
                viewModel.suggestionStateLiveData.postValue(3)
            }
        }
    }
}

/*
 * Requests follow-up or suggestion questions from the cue endpoint and routes the returned cueList
 * by type. Type 2 replaces suggestionQuestions and posts suggestState 4 with the filtered items,
 * or 3 when filtering cannot fill suggestionLimit. Other types post related questions, and
 * optionally one additional question, into the given bean and log an analytics event. Failures are
 * logged and change state only for type 2.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import app.util4.Logger2
import analytics.IAReporter
import android.content.SharedPreferences
import app.AppHolder
import com.mi.selletec.ui.globalsearch.aisearch.answers.bean.AlteFenBean
import app.device.DeviceInfo2
import app.brs.BrsApi
import app.json2.GsonProvider
import org.json.JSONObject
import finder.config.SearchConfig
import app.iconswitch.IconSwitchHelper
import java.util.ArrayList

/**
 *  Step: generate suggestion question request
 */
internal fun AlteFenViewModel.generateSuggestionQuestion(
    type: Int,
    question: String?,
    bean: AlteFenBean?,
    groundingState: Int
) {
    val context = AppHolder.instance.context
    val headerParams = DeviceInfo2.buildParams(context)
    val bodyParams = mutableMapOf<String, Any>()
    bodyParams["type"] = type
    // Only type 3 sends the question text plus the common and answer parameters; other types send
    // just type and groundingStatus.
    if (type == 3) {
        bodyParams["msg"] = question ?: ""
        addCommonParams(bodyParams)
        addAnswerParams(
            bean,
            bodyParams
        )
    }
    // Same mapping as for answers: 2 becomes 1, anything else becomes 3.
    bodyParams["groundingStatus"] =
        if (groundingState == 2) 1 else 3
    val postBody = GsonProvider.gson.toJson(bodyParams)

    Logger2.d(tag, "generateSuggestionQuestion: postBody $postBody")

    try {
        val result =
            BrsApi.signedGet(
                BrsApi.cueUrl,
                headerParams,
                IconSwitchHelper.gaid,
                postBody
            )
        Logger2.d(tag, "generateSuggestionQuestion: type:[$type] result: $result")
        // A null response ends the call with nothing posted, so a type 2 caller keeps its previous
        // suggestState.
        result ?: return
        val jsonObject = JSONObject(result)
        // A missing cueList or malformed JSON throws here and lands in the catch below.
        val jsonArray = jsonObject.getJSONArray("cueList")
        val questions = ArrayList<String>(jsonArray.length())
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getString(i)
            questions.add(item!!)
        }
        if (type == 2) {
            suggestionQuestions = questions
            val items = filterSuggestions(suggestionLimit)
            // State 3 is posted unless exactly suggestionLimit items survive filtering; with a
            // limit of 4, three items give 3 and four items give 4 plus the list.
            if (items.isEmpty() || items.size != suggestionLimit) {
                suggestState.postValue(3)
            } else {
                suggestState.postValue(4)
                suggestionItems.postValue(items)
            }
        } else {
            if (questions.size > 0) {
                var additionalQuestion = ""
                val additionalEnabled =
                    (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("result_follow_guide_switch", 0) == 2
                // When result_follow_guide_switch is 2, the first cue is taken out as the
                // additional question; otherwise additionalQuestion is posted empty.
                if (additionalEnabled) {
                    additionalQuestion = questions.removeAt(0)
                }
                val questionCount = questions.size
                // For example, with 6 cues, the switch on and a limit of 3: one cue becomes the
                // additional question, and the first three of the remaining five are posted.
                val extra = questionCount > maxSuggestions
                val trimmed = if (extra) {
                    questions.take(maxSuggestions).toMutableList()
                } else {
                    questions
                }
                bean?.relatedQuestions?.postValue(trimmed)
                bean?.additionalQuestion?.postValue(additionalQuestion)
                // The event fires whenever at least one cue arrived, even if bean is null.
                val props = androidx.collection.ArrayMap<String, String?>(0)
                props.put("action", "1")
                props.put("channel", channel)
                props.put("from", from)
                IAReporter.trackEventWithParams("ai_output_suggestion", props)
            }
        }
    } catch (e: Exception) {
        Logger2.d(tag, "generateSuggestionQuestion: Exception: ${e.message}")
        // Only type 2 reports failure through suggestState; other types leave the bean untouched.
        if (type == 2) {
            suggestState.postValue(3)
        }
    }
}

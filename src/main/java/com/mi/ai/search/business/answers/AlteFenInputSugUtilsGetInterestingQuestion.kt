/*
 * Fetches suggested questions from the chat cue endpoint and caches them in shared preferences. It
 * adds the channel to the device query parameters, posts a small JSON body naming type, grounding
 * status and model, then reads the cueList array from the reply. The cached list is replaced, and
 * the stored click info cleared, only when the new list is non-empty and differs from the cache.
 * Exceptions inside the request block are logged, not rethrown.
 */
package com.mi.ai.search.business.answers

import app.brs.BrsApi
import com.google.gson.Gson
import app.device.DeviceInfo2
import app.util4.Logger2
import org.json.JSONArray
import org.json.JSONObject
import app.identity.AiConfig
import miui.utils.PrefsUtils
import app.altefen.util.AlteFenUtils

fun AlteFenHelper.getInterestingQuestion() {
    val params = DeviceInfo2.buildParams(AiConfig.context)
    val config = AlteFenConfigHolder.config as AiConfig?
    params["channel"] = config?.channel()
    val bodyParams = LinkedHashMap<String, Any>()
    bodyParams["type"] = 2
    bodyParams["groundingStatus"] = 3
    // With no config the model field falls back to 0 instead of the configured value.
    bodyParams["model"] = if (config != null) config.getConfig().geminiConfig else 0
    val postBody = Gson().toJson(bodyParams)
    AlteFenUtils.logDebug("AlteFenInputSugUtils", "generateSuggestionQuestion: postBody $postBody")

    try {
        val brsResult = BrsApi.post(BrsApi.aiChatCueUrl, params, config?.requestExtra, postBody)
        AlteFenUtils.logDebug("AlteFenInputSugUtils", "generateSuggestionQuestion: type:[2] result: $brsResult")

        if (brsResult == null) {
            AlteFenUtils.logError("AlteFenInputSugUtils", "getSugWord response is null")
            return
        } else {
            val json = JSONObject(brsResult)
            // getJSONArray throws when cueList is missing or not an array; the outer catch logs
            // that.
            val cueList: JSONArray = json.getJSONArray("cueList")
            val cutListJsonString = cueList.toString()
            val cacheQuestion: String? =
                PrefsUtils.getInstance()
                    .getString("ai_answer_interested_question", "")

            AlteFenUtils.logDebug(
                "AlteFenInputSugUtils",
                "getInterestingQuestion: cutListJsonString: $cutListJsonString, cacheQuestion: $cacheQuestion"
            )

            // The check compares serialized text: if the reply's cueList is ["a"] and the cache
            // already holds ["a"], nothing is written and the click info survives.
            if (cutListJsonString.isNotEmpty() && cueList.length() > 0 && cutListJsonString != cacheQuestion) {
                PrefsUtils.getInstance().putString("ai_answer_interested_question", cueList.toString())
                // Reset the recorded click info for the new question list
                Logger2.d("GlobalSearchConfig", "setInterestingQuestionRecorderInfo: ")
                // Clearing this together with the new list keeps the old list's click info from
                // being applied to the new questions.
                PrefsUtils.getInstance().putString("ai_answer_interested_question_clicked_info", "")
            }
        }
    } catch (e: Exception) {
        AlteFenUtils.logError("AlteFenInputSugUtils", "getSugWord error: ${e.message}")
    }
}

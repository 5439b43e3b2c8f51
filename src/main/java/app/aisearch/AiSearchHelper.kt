/*
 * Reads AI search settings from integer preferences, builds them into AiSearchSettings, and uses
 * them to initialize the AI search channel or start a search on it. loadConfig reads each key,
 * with its own default, from the SharedPreferences behind SearchConfig.getPrefs() and hands it to
 * a static AiSearchSettings setter. It then calls build() and returns AiSearchSettings.current.
 * initSearch passes that result to AiConfig.init and reports the outcome through an optional
 * callback. openSearch only acts when AiConfig.configs holds an entry under this channel's name.
 */
package app.aisearch

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.background.ResponseHandler
import app.identity.AiConfig
import app.identity.AiInitParams
import app.diagnostics.PerfHelper
import finder.config.SearchConfig
import app.search.ai.AiSearchManager
import com.mi.ai.search.config.AiSearchChannel
import com.mi.ai.search.config.session.PAGE
import miuix.appcompat.app.AiSearchSettings

object AiSearchHelper {

    /**
     * The same channel is given to AiConfig.init, and its channelName is the key openSearch looks
     * up, so both methods refer to one entry.
     */
    val channel = AiSearchChannel.GLOBAL_SEARCH

    /**
     * A missing key falls back to the default given in its getInt call; for example, with no
     * "source_display_number" stored, setLimitNum receives 5. If the preferences delegate is not a
     * SharedPreferences, the cast throws ClassCastException, which initSearch reports as a
     * failure.
     */
    fun loadConfig(): AiSearchSettings {
        // A new instance is stored in AiSearchSettings.current before any setter runs.
        AiSearchSettings.current = AiSearchSettings()
        val inputSuggestionCacheLogic =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("input_suggestion_cache_logic", 0)
        AiSearchSettings.setInputSuggestionCacheLogic(inputSuggestionCacheLogic)
        val multiInputGuideSwitch =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("multi_input_guide_switch", 2)
        AiSearchSettings.setMultiInputGuideSwitch(multiInputGuideSwitch)
        val sourceDisplayNumber =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("source_display_number", 5)
        AiSearchSettings.setLimitNum(sourceDisplayNumber)
        val displayAnswerSuggest =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("ai_answer_sug_switch", 0)
        AiSearchSettings.setSuggestionMode(displayAnswerSuggest)
        val voiceInputSwitch =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("voice_input_switch", 2)
        AiSearchSettings.setVoiceEnabled(voiceInputSwitch)
        val multimodalStrategy =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("multimodal_strategy", 0)
        AiSearchSettings.setMultimodalStrategy(multimodalStrategy)
        val textStrategy = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("text_strategy", 0)
        AiSearchSettings.setTextStrategy(textStrategy)
        val multimodalInputSwitch =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("multimodal_input_switch", 2)
        AiSearchSettings.setFileAddEnabled(multimodalInputSwitch)
        val resultFollowGuide =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("result_follow_guide_switch", 2)
        AiSearchSettings.setMode(resultFollowGuide)
        val aiConfig = (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("gemini_config", 0)
        AiSearchSettings.setGeminiConfig(aiConfig)
        val pictureSearchSwitch =
            (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("picture_search_switch", 0)
        // pictureSearchSwitch has no setter call; it is written straight onto the instance read
        // back from AiSearchSettings.current after AiSearchSettings.build().
        AiSearchSettings.build()
        // current is read only after build(), so the returned object is whatever current holds at
        // that point, and not necessarily the instance created at the top.
        val settings = AiSearchSettings.current
        settings.imageSearchEnabled = pictureSearchSwitch
        return settings
    }


    /**
     * Does nothing, with no error or callback, when no config is registered for the channel name.
     * Otherwise it starts the search with a ResponseHandler built from the invoker, PAGE.NONE and
     * the extras.
     */
    fun openSearch(
        context: Context, query: String, invoker: PAGE, extras: Bundle?
    ) {
        val configs = AiConfig.configs[channel.channelName] as AiConfig?
        if (configs != null) {
            val callback = ResponseHandler(invoker, PAGE.NONE, extras)
            val remoteDefine = AiSearchManager(16)
            configs.startSearch(context, query, callback, remoteDefine)
        }

    }

    fun initSearch(
        context: Context, callback: ((success: Boolean, message: String?) -> Unit)?
    ) {
        // loadConfig() runs here as an argument, so a failure while reading preferences is also
        // caught and reported as false.
        runCatching {
            AiConfig.init(
                context,
                AiInitParams(
                    channel,
                    mapOf(),
                    mapOf(),
                    PerfHelper(15),
                    PerfHelper(17),
                    loadConfig()
                ),
            )
        }.onFailure {
            // localizedMessage may be null, so the callback's message can be null on failure but
            // is "success" on success.
            callback?.invoke(false, it.localizedMessage)
        }.onSuccess {
            callback?.invoke(true, "success")
        }
    }
}

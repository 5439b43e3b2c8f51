/*
 * Watches a LiveData of module config holders and, for each non-null holder that carries an
 * ai_blurbs section, logs that section in debug mode, saves it as JSON in preferences and hands it
 * on for preloading. The coroutine only wraps the observer registration; the work runs in the
 * observer callback.
 */
package com.mi.globalminusscreen.utils.aiassistant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import util.AppLog

import com.mi.globalminusscreen.utiltools.util.GsonUtil

import app.init2.ModuleConfigHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Observes [updateMessage] and stores and applies the AI assistant config each time it changes.
 */
fun CoroutineScope.initAIAssistantConfig(updateMessage: MutableLiveData<ModuleConfigHolder?>) {
    launch {
        // With no lifecycle owner, the observer stays attached until removed, and each call adds a
        // new observer.
        updateMessage.observeForever(AiConfigInitFunction())
    }
}

class AiConfigInitFunction : Observer<ModuleConfigHolder?> {

    override fun onChanged(event: ModuleConfigHolder?) {
        handleConfigChange(event)
    }

    private fun handleConfigChange(event: ModuleConfigHolder?) {
        // A null event, configSet or ai_blurbs skips everything, so nothing is saved or preloaded.
        event?.configSet?.ai_blurbs?.apply {
            if (AppLog.isDebugEnabled()) {
                AppLog.debug(
                    "AssistAiOptionsUtil",
                    "mAssistantEntryType = $assistantEntryType, mUiStyle = $uiStyle, mBlurbsStrategy = $blurbsStrategy," +
                            " mBlurbsText =$blurbsText, mExpId = $expId, mAiAssistantStrategy = $aiAssistantStrategy"
                )
            }

            // Persist the config as JSON
            val json = GsonUtil.toJson(this)
            if (AppLog.isDebugEnabled()) {
                AppLog.debug("AssistAiOptionsUtil", "saveAIAssistantConfig")
            }
            com.bumptech.glide.PrefHelpers.putString("assistant_ai_config_key", json)

            // Gets the same ai_blurbs object that was just serialized.
            AssistAiOptionsUtil.preloadAiCardMamlAndCategoryData(this)
        }
    }
}

/*
 * When a configuration result carries ai_blurbs, it logs the blurbs fields if debug logging is on,
 * stores them as JSON under a preference key and then applies them through AssistAiOptionsUtil.
 * Calling the observer hands handleConfigResult to updateMessage.g as a callback.
 */
package com.mi.globalminusscreen.utils.aiassistant

import androidx.lifecycle.f0_2

import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder

import logging.Logger

import moduleconfig.ConfigResult

import preferences.PreferenceHelper

/**
 * AI 助手配置初始化观察者
 */
class InitAIAssistantConfigObserver(private val updateMessage: f0_2<ConfigResult?>) {
    operator fun invoke() {
        MethodRecorder.i(888)
        updateMessage.g { configResult -> handleConfigResult(configResult) }
        MethodRecorder.o(888)
    }

    companion object {
        /**
         * When the result, its configSet or ai_blurbs is null, the safe-call chain yields null and
         * let is skipped, so nothing is saved or applied.
         */
        fun handleConfigResult(configResult: ConfigResult?) {
            MethodRecorder.i(891)
            val aiBlurbs = configResult?.configSet?.ai_blurbs
            aiBlurbs?.let {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(
                        "AssistAiOptionsUtil",
                        "mAssistantEntryType = ${it.assistantEntryType}, " +
                                "mUiStyle = ${it.uiStyle}, " +
                                "mBlurbsStrategy = ${it.blurbsStrategy}, " +
                                "mBlurbsText =${it.blurbsText}, " +
                                "mExpId = ${it.expId}, " +
                                "mAiAssistantStrategy = ${it.aiAssistantStrategy}"
                    )
                }
                val oldAssistantEntryType = AssistAiOptionsUtil.assistantEntryType
                val jsonString = GsonUtil.toJson(it)
                // Persist the config as JSON
                MethodRecorder.i(934)
                if (Logger.isDebugEnabled()) {
                    Logger.debug("AssistAiOptionsUtil", "saveAIAssistantConfig")
                }
                // Overwrites any earlier value under the same key, so only the latest blurbs
                // config is kept.
                PreferenceHelper.putString("assistant_ai_config_key", jsonString)
                MethodRecorder.o(934)
                // Runs after the save, so the stored JSON and the applied config come from the
                // same object.
                AssistAiOptionsUtil.applyAIAssistantConfig(it)
            }
            MethodRecorder.o(891)
        }
    }
}

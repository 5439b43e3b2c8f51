/*
 * Provides two entry points. start subscribes an AiConfigInitAction observer to the given
 * LiveData. onConfigLoaded takes the ai_blurbs section of a loaded module config, logs its fields
 * when debug logging is on, and stores it as JSON under "assistant_ai_config_key". Only after that
 * write does onConfigLoaded start preloading AI card MAML and category data from the same object.
 */
package com.mi.globalminusscreen.utils.aiassistant

import androidx.lifecycle.LiveData
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.picker.business.home.pages.FunctionObserver
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import app.init2.ModuleConfigHolder
import logging.Logger

class InitAiAssistantConfigTask(private val updateMessage: LiveData<Any?>) {

    fun start() {
        MethodRecorder.i(5373)
        // observeForever is not bound to a lifecycle, so the observer stays until removed; each
        // call to start adds another, and LiveData requires the main thread here.
        updateMessage.observeForever(FunctionObserver(AiConfigInitAction(), 4))
        MethodRecorder.o(5373)
    }

    companion object {
        @JvmStatic
        fun onConfigLoaded(moduleConfigHolder: ModuleConfigHolder?) {
            MethodRecorder.i(5376)
            // A null holder, configSet or ai_blurbs skips saving and preloading, so any earlier
            // stored config is kept.
            moduleConfigHolder?.configSet?.ai_blurbs?.let {
                if (Logger.isDebugEnabled()) {
                    Logger.d(
                        "AssistAiOptionsUtil",
                        "mAssistantEntryType = ${it.assistantEntryType}, mUiStyle = ${it.uiStyle}" +
                                ", mBlurbsStrategy = ${it.blurbsStrategy}, mBlurbsText =${it.blurbsText}" +
                                ", mExpId = ${it.expId}, mAiAssistantStrategy = ${it.aiAssistantStrategy}"
                    )
                }
                val config = GsonUtil.toJson(it)
                // Persist the config as JSON
                MethodRecorder.i(5364)
                if (Logger.isDebugEnabled()) {
                    Logger.d("AssistAiOptionsUtil", "saveAIAssistantConfig")
                }
                PrefHelpers.putString("assistant_ai_config_key", config)
                MethodRecorder.o(5364)
                AssistAiOptionsUtil.preloadAiCardMamlAndCategoryData(it)
            }
            MethodRecorder.o(5376)
        }
    }
}

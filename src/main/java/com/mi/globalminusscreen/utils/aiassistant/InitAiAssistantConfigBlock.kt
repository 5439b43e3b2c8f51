/*
 * Registers an observer on the module-config LiveData; for each holder carrying AI blurbs data, it
 * logs the fields in debug builds, saves them as JSON in preferences, then starts preloading from
 * them. The function itself only registers the observer and returns.
 */
package com.mi.globalminusscreen.utils.aiassistant

import androidx.lifecycle.MutableLiveData
import app.init2.ModuleConfigHolder
import app.util5.AppLogger
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.CoroutineScope

/**
 * 初始化AI助手配置信息
 */
internal suspend fun CoroutineScope.initAiAssistantConfigBlock(updateMessage: MutableLiveData<ModuleConfigHolder?>) {
    MethodRecorder.i(4485)
    // observeForever must run on the main thread, delivers any value already held at once and,
    // being tied to no lifecycle, receives every later update.
    updateMessage.observeForever { result ->
        MethodRecorder.i(4488)
        // A null holder, configSet or ai_blurbs skips both saving and preloading.
        val aiBlurbsData = result?.configSet?.ai_blurbs
        if (aiBlurbsData != null) {
            if (AppLogger.isDebugEnabled()) {
                with(aiBlurbsData) {
                    AppLogger.debug(
                        "AssistAiOptionsUtil",
                        "mAssistantEntryType = $assistantEntryType, " +
                            "mUiStyle = $uiStyle, " +
                            "mBlurbsStrategy = $blurbsStrategy, " +
                            "mBlurbsText =$blurbsText, " +
                            "mExpId = $expId, " +
                            "mAiAssistantStrategy = $aiAssistantStrategy"
                    )
                }
            }
            val json = GsonUtil.toJson(aiBlurbsData)
            // save the serialized config to preferences
            MethodRecorder.i(4477)
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("AssistAiOptionsUtil", "saveAIAssistantConfig")
            }
            // Each update overwrites the earlier JSON under this key before preloading starts.
            PrefHelpers.putString("assistant_ai_config_key", json)
            MethodRecorder.o(4477)
            AssistAiOptionsUtil.preloadAiCardMamlAndCategoryData(aiBlurbsData)
        }
        MethodRecorder.o(4488)
    }
    MethodRecorder.o(4485)
}

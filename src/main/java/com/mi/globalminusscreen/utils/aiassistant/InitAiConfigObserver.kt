/*
 * Hooks an AiConfigInitAction, wrapped in a FunctionObserverWrapper, onto the given updateMessage.
 * onConfigLoaded takes a ModuleState and acts only when it carries ai_blurbs config. It then logs
 * the fields when debug logging is on, saves the config as JSON in app storage and starts
 * preloading MAML and category data from it.
 */
package com.mi.globalminusscreen.utils.aiassistant

import androidx.lifecycle.f0_2
import app.helper.AppHelper
import app.module.state.ModuleState
import util.AppLog
import com.mi.ai.search.business.answers.FunctionObserverWrapper
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder

internal fun initAiConfigObserver(updateMessage: f0_2) {
    MethodRecorder.i(8293)
    val observer = AiConfigInitAction()
    updateMessage.g(FunctionObserverWrapper(4, observer))
    MethodRecorder.o(8293)
}

/**
 * 初始化AI助手配置成功回调
 *
 * @param moduleState 配置数据
 */
internal fun AiConfigInitAction.onConfigLoaded(moduleState: ModuleState?) {
    MethodRecorder.i(8296)
    val aiAssistantConfig = moduleState?.config?.ai_blurbs
    // A null state, config or ai_blurbs skips saving and preloading. Only the recorder calls run.
    if (aiAssistantConfig != null){
        // The config fields are read only for this log, so they are skipped when debug logging is
        // off.
        if (AppLog.isDebugEnabled()) {
            val assistantEntryType = aiAssistantConfig.assistantEntryType
            val uiStyle = aiAssistantConfig.uiStyle
            val blurbsStrategy = aiAssistantConfig.blurbsStrategy

            val blurbsText = aiAssistantConfig.blurbsText
            val expId = aiAssistantConfig.expId
            val aiAssistantStrategy = aiAssistantConfig.aiAssistantStrategy
            AppLog.logDebug(
                "AssistAiOptionsUtil", "mAssistantEntryType = " + assistantEntryType + ", " +
                        "mUiStyle = " + uiStyle + ", " +
                        "mBlurbsStrategy = " + blurbsStrategy + ", " +
                        "mBlurbsText =" + blurbsText + ", " +
                        "mExpId = " + expId + ", " +
                        "mAiAssistantStrategy = " + aiAssistantStrategy
            )
        }

        val oldAssistantEntryType = AssistAiOptionsUtil.assistantEntryType


        val json = GsonUtil.toJson(aiAssistantConfig)
        MethodRecorder.i(8330)
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug("AssistAiOptionsUtil", "saveAIAssistantConfig")
        }
        // The whole config goes into one string under assistant_ai_config_key, and this happens
        // before preloading starts.
        AppHelper.putString("assistant_ai_config_key", json)
        MethodRecorder.o(8330)

        // Preloading receives the in-memory config object, not the stored JSON.
        AssistAiOptionsUtil.preloadAiCardMamlAndCategoryData(aiAssistantConfig)

    }

    MethodRecorder.o(8296)
}

/*
 * Wraps a lambda in AnswerObserverWrapper and hands it to updateMessage.g, so that ConfigResult
 * values carrying ai_blurbs get serialized with GsonUtil and saved as a string preference.
 * invokeSuspend itself only builds the lambda and hands it over; the saving happens inside the
 * lambda.
 */
package com.mi.globalminusscreen.utils.aiassistant

import androidx.lifecycle.f0_2
import com.mi.selletec.ui.globalsearch.aisearch.answers.AnswerObserverWrapper
import com.mi.globalminusscreen.module.model.AIAssistantBlurbsData
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import config.ConfigResult
import logger.DebugLogger
import prefs.PrefUtils

internal class InitAiConfigLambda(
    private val updateMessage: f0_2
) {

    fun invokeSuspend() {
        // Each MethodRecorder.i here has a matching o with the same number before its block ends.
        MethodRecorder.i(6279)
        // Stores the ai_blurbs config every time updateMessage delivers one
        val aiAssistantConfigObserver: (ConfigResult?) -> Unit = { result ->
            MethodRecorder.i(6282)
            val aiBlurbs: AIAssistantBlurbsData? = result?.configSet?.ai_blurbs
            if (aiBlurbs != null) {
                if (DebugLogger.isDebugEnabled()) {
                    // This logs the value read back through updateMessage.d(), not the result
                    // passed into this lambda.
                    val data = (updateMessage.d() as ConfigResult?)?.configSet?.ai_blurbs
                    DebugLogger.debug(
                        "AssistantAiSwitchUtils",
                        "initAIAssistantConfig, observeForever, updateMessage.value.configSet = $data"
                    )
                }
                // A null result, configSet or ai_blurbs never reaches this point, so the stored
                // preference stays unchanged.
                val json = GsonUtil.toJson(aiBlurbs)
                MethodRecorder.i(6293)
                if (DebugLogger.isDebugEnabled()) {
                    DebugLogger.debug("AssistantAiSwitchUtils", "saveAIAssistantConfig")
                }
                // Each stored result overwrites the same key, so only the latest blurbs remain.
                PrefUtils.putString("assistant_ai_config_key", json)
                MethodRecorder.o(6293)
            }
            MethodRecorder.o(6282)
        }
        updateMessage.g(AnswerObserverWrapper(5, aiAssistantConfigObserver))
        MethodRecorder.o(6279)
    }
}

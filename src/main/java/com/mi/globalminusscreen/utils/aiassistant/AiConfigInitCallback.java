/*
 * Kotlin one-argument callback that casts its argument to AssistantConfig and passes it to the
 * initAIAssistantConfig helper.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import assistant.AssistantConfig;

public final class AiConfigInitCallback implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object config) {
        return AssistAiOptionsUtil$initAIAssistantConfig$1.apply((AssistantConfig) config);
    }
}

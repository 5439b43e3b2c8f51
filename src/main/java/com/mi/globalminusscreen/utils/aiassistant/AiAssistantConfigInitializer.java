/*
 * Kotlin one-argument function that casts its argument to AiAssistantData and returns the result
 * of passing it on.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import kotlin.jvm.functions.Function1;
import moduleconfig.AiAssistantData;

public final class AiAssistantConfigInitializer implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return AssistAiOptionsUtil$initAIAssistantConfig$1.d((AiAssistantData) obj);
    }
}

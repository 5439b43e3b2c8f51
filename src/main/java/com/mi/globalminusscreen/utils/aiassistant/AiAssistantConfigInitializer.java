package com.mi.globalminusscreen.utils.aiassistant;

import callback.ValueCallback;
import moduleconfig.AiAssistantData;

public final class AiAssistantConfigInitializer implements ValueCallback {
    @Override
    public final Object invoke(Object obj) {
        // The argument must be an AiAssistantData, or the cast throws ClassCastException.
        return AssistAiOptionsUtil$initAIAssistantConfig$1.d((AiAssistantData) obj);
    }
}

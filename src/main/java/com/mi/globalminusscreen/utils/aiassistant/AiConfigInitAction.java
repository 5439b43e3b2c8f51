package com.mi.globalminusscreen.utils.aiassistant;

import app.init2.ModuleConfigHolder;

public final class AiConfigInitAction implements eq.b_2 {

    @Override
    public final Object invoke(Object obj) {
        // Unchecked cast: an argument that is not a ModuleConfigHolder throws ClassCastException.
        return AssistAiOptionsUtil$initAIAssistantConfig$1.onConfigLoaded((ModuleConfigHolder) obj);
    }
}

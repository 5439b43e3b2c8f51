package com.mi.globalminusscreen.utils.aiassistant;

import app.init2.ModuleConfigHolder;
import functions.AdConverter;

public final class ConfigInitCallback implements AdConverter {
    @Override
    public final Object invoke(Object obj) {
        // A non-ModuleConfigHolder argument throws ClassCastException here.
        return AssistAiOptionsUtil$initAIAssistantConfig$1.initAIAssistantConfig$lambda$1((ModuleConfigHolder) obj);
    }
}

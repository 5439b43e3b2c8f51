/*
 * Lets a Kotlin one-argument function caller run the AI assistant config initializer, casting its
 * argument to ModuleConfigHolder.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import app.init2.ModuleConfigHolder;
import kotlin.jvm.functions.Function1;

public final class ConfigInitCallback implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return AssistAiOptionsUtil$initAIAssistantConfig$1.initAIAssistantConfig$lambda$1((ModuleConfigHolder) obj);
    }
}

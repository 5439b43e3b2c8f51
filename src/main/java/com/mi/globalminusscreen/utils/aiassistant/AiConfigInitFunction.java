/*
 * Exposes the AI assistant config initializer as a Kotlin one-argument function.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import aiconfig.AiConfigState;

import kotlin.jvm.functions.Function1;

public final class AiConfigInitFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // A non-null argument that is not an AiConfigState throws ClassCastException here.
        return AssistAiOptionsUtil$initAIAssistantConfig$1.init((AiConfigState) obj);
    }
}

/*
 * Bridges a Kotlin Function1 callback to handleConfigResult, returning whatever that call returns.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import config.ConfigResult;

import kotlin.jvm.functions.Function1;

public final class InitAiAssistantConfigFunction implements Function1 {
    @Override
    public final Object invoke(Object p0) {
        // A non-ConfigResult argument throws ClassCastException here, while null passes the cast
        // unchanged.
        ConfigResult configResult = (ConfigResult) p0;
        return AssistAiOptionsUtil$initAIAssistantConfig$1.handleConfigResult(configResult);
    }
}

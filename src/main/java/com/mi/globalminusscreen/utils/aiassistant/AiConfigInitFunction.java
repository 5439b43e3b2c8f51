package com.mi.globalminusscreen.utils.aiassistant;

import aiconfig.AiConfigState;

import functions.NodeVisitor;

public final class AiConfigInitFunction implements NodeVisitor {
    @Override
    public final Object invoke(Object obj) {
        // Any argument that is not an AiConfigState throws ClassCastException.
        return AssistAiOptionsUtil$initAIAssistantConfig$1.init((AiConfigState) obj);
    }
}

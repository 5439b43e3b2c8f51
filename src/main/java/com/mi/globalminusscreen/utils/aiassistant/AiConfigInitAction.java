/*
 * Kotlin one-argument callback that casts its argument to ModuleConfigHolder, passes it to
 * InitAiAssistantConfigTask.onConfigLoaded, and returns Unit.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import app.init2.ModuleConfigHolder;

public final class AiConfigInitAction implements kotlin.jvm.functions.Function1 {

    @Override
    public final Object invoke(Object obj) {
        InitAiAssistantConfigTask.onConfigLoaded((ModuleConfigHolder) obj);
        return kotlin.Unit.INSTANCE;
    }
}

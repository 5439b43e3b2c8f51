/*
 * Kotlin zero-argument factory that builds a new WidgetAIAssistantRepository from the holder's
 * application; the holder's lazy runs it on the first getRepository call.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.globalminusscreen.database.repository.WidgetAIAssistantRepository;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function0;

public final class RepositoryFactory implements Function0 {
    @Override
    public final Object invoke() {
        MethodRecorder.i(4578);
        WidgetAIAssistantRepository widgetAIAssistantRepository = new WidgetAIAssistantRepository(WidgetAiAssistantHolder.application);
        MethodRecorder.o(4578);
        return widgetAIAssistantRepository;
    }
}

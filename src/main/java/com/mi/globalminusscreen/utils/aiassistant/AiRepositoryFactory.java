/*
 * Builds the WidgetAIAssistantRepository for AiAssistantRepositoryHolder's lazy value from the
 * holder's application field; the lazy calls invoke only when the repository is first requested.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.globalminusscreen.database.repository.WidgetAIAssistantRepository;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function0;

public final class AiRepositoryFactory implements Function0 {
    @Override
    public final Object invoke() {
        MethodRecorder.i(8345);
        WidgetAIAssistantRepository repository = new WidgetAIAssistantRepository(AiAssistantRepositoryHolder.application);
        MethodRecorder.o(8345);
        return repository;
    }
}

/*
 * Kotlin zero-argument function that builds a WidgetAIAssistantRepository from the application
 * held by AiAssistantRepositoryHolder. Each invoke creates a new instance, returned as Object to
 * satisfy Function0.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import kotlin.jvm.functions.Function0;
import com.mi.globalminusscreen.database.repository.WidgetAIAssistantRepository;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * AI搜索卡片数据仓库工具类。
 */
public final class WidgetAIAssistantRepositoryFactory implements Function0 {
    @Override
    public final Object invoke() {
        MethodRecorder.i(7195);
        WidgetAIAssistantRepository widgetAIAssistantRepository = new WidgetAIAssistantRepository(AiAssistantRepositoryHolder.application);
        MethodRecorder.o(7195);
        return widgetAIAssistantRepository;
    }
}

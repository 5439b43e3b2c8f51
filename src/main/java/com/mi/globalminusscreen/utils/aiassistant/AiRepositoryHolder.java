/*
 * Holds one process-wide WidgetAIAssistantRepository, created by AiRepositoryFactory on first
 * access, plus the application instance captured when the class loads.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.repository.WidgetAIAssistantRepository;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.LazyKt;

public abstract class AiRepositoryHolder {
    public static final kotlin.Lazy repositoryLazy = LazyKt.lazy(new AiRepositoryFactory());
    public static final PAApplication application = PAApplication.getInstance();

    public static WidgetAIAssistantRepository getRepository() {
        MethodRecorder.i(4489);
        // getValue runs the factory only on the first call; later calls return that same instance.
        WidgetAIAssistantRepository widgetAIAssistantRepository = (WidgetAIAssistantRepository) repositoryLazy.getValue();
        MethodRecorder.o(4489);
        return widgetAIAssistantRepository;
    }
}

/*
 * Static holder for one widget AI assistant repository, created on demand by RepositoryFactory
 * through a Kotlin lazy and returned by getRepository.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.repository.WidgetAIAssistantRepository;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class WidgetAiAssistantHolder {
    /**
     * The factory runs only when getValue is first called, after static initialization has
     * finished, so application below is already set when the repository is built.
     */
    public static final Lazy repositoryLazy = LazyKt.lazy(new RepositoryFactory());
    public static final PAApplication application = PAApplication.getInstance();

    public static WidgetAIAssistantRepository getRepository() {
        MethodRecorder.i(4571);
        WidgetAIAssistantRepository widgetAIAssistantRepository = (WidgetAIAssistantRepository) repositoryLazy.getValue();
        MethodRecorder.o(4571);
        return widgetAIAssistantRepository;
    }
}

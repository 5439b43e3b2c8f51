/*
 * Supplies one WidgetAIAssistantRepository per class load, built on the first getRepository call
 * through a Kotlin lazy wrapper around AiRepositoryFactory, which reads the application field kept
 * here.
 */
package com.mi.globalminusscreen.utils.aiassistant;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.database.repository.WidgetAIAssistantRepository;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AiAssistantRepositoryHolder {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * repository.
     */
    public static final Lazy repositoryLazy = LazyKt.lazy(new AiRepositoryFactory());
    /**
     * Although this field is set after repositoryLazy, the factory runs only on the first
     * getValue, after static initialization has finished.
     */
    public static final PAApplication application = PAApplication.getInstance2();

    public static WidgetAIAssistantRepository getRepository() {
        MethodRecorder.i(8338);
        WidgetAIAssistantRepository t = (WidgetAIAssistantRepository) repositoryLazy.getValue();
        MethodRecorder.o(8338);
        return t;
    }
}

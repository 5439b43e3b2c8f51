/*
 * Supplies one shared log configuration with level OFF and the NoOpLogger instance as writer. Both
 * are fixed during class initialization, and the getters return them unchanged.
 */
package app.logging2;

import io.branch.search.sesame_lite.SesameLiteLogger;
import org.jetbrains.annotations.NotNull;

public final class DefaultLogConfig implements LogConfig {
    @NotNull
    public static final DefaultLogConfig INSTANCE;
    @NotNull
    public static final SesameLiteLogger.Level LEVEL;
    @NotNull
    public static final NoOpLogger WRITER;

    static {
        DefaultLogConfig instance = new DefaultLogConfig();
        INSTANCE = instance;
        // Each getter call returns these same objects.
        LEVEL = SesameLiteLogger.Level.OFF;
        WRITER = NoOpLogger.INSTANCE;
    }

    @NotNull
    @Override
    public SesameLiteLogger.Level getLevel() {
        return LEVEL;
    }

    @NotNull
    @Override
    public LogWriter getWriter() {
        return WRITER;
    }
}

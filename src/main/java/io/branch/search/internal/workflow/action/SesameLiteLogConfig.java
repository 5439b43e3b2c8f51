/*
 * A singleton LogConfig that reports a fixed WARN level and routes all writes to LoggerAdapter's
 * shared instance.
 */
package io.branch.search.internal.workflow.action;

import io.branch.search.sesame_lite.SesameLiteLogger;
import app.logging2.LogConfig;
import app.logging2.LogWriter;

/**
 * Logger bridge between workflow and sesame lite logger
 */
public final class SesameLiteLogConfig implements LogConfig {
    public static final SesameLiteLogConfig INSTANCE = new SesameLiteLogConfig();

    /**
     * Fixed when the class loads and has no setter, so changing the threshold means changing this
     * line.
     */
    public static final SesameLiteLogger.Level level = SesameLiteLogger.Level.WARN;

    public static final LogWriter writer = LoggerAdapter.INSTANCE;

    @Override
    public SesameLiteLogger.Level getLevel() {
        return level;
    }

    @Override
    public LogWriter getWriter() {
        return writer;
    }
}

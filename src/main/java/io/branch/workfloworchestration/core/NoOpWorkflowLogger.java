/*
 * Shared logger that reports level OFF and hands out NoOpLogger.INSTANCE as its writer. Both
 * values are fixed statics, so every call returns the same objects.
 */
package io.branch.workfloworchestration.core;

public final class NoOpWorkflowLogger implements WorkflowLogger {

    public static final NoOpWorkflowLogger INSTANCE = new NoOpWorkflowLogger();

    public static final WorkflowLogger.Level level = WorkflowLogger.Level.OFF;

    public static final NoOpLogger writer = NoOpLogger.INSTANCE;

    @Override
    public final WorkflowLogger.Level getLevel() {
        return level;
    }

    @Override
    public final LogWriter getWriter() {
        return writer;
    }
}

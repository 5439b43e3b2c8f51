/*
 * Logger contract that pairs a level with a LogWriter.
 */
package io.branch.workfloworchestration.core;

public interface WorkflowLogger {
    WorkflowLogger$Level getLevel();

    LogWriter getWriter();
}

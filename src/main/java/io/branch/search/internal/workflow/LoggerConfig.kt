package io.branch.search.internal.workflow

import io.branch.workfloworchestration.core.LogWriter
import io.branch.workfloworchestration.core.WorkflowLogger

/**
 * Configuration for accepting default workflow log configuration.
 */
internal class LoggerConfig(
    override val level: WorkflowLogger.Level = WorkflowLogger.Level.WARN,
    override val writer: LogWriter = WorkflowLogWriter()
):  WorkflowLogger

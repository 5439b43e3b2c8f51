/*
 * Exposes a WorkflowLogger with a fixed WARN level that writes through WorkflowLogWriter unless
 * another LogWriter is given.
 */
package io.branch.search.internal.workflow

import io.branch.workfloworchestration.core.LogWriter
import io.branch.workfloworchestration.core.WorkflowLogger

class WorkflowLoggerAdapter(override val writer: LogWriter = WorkflowLogWriter()) :
    WorkflowLogger {
    override val level: WorkflowLogger.Level
        get() = WorkflowLogger.Level.WARN
}

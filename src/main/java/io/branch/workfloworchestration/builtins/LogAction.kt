/*
 * Writes the "message" input at info level when the logger's level compares at or above INFO, and
 * returns the message either way.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.WorkflowStep

class LogAction(val logger: WorkflowLogger) : WorkflowStep {
    override val name: String
        get() = "builtins/LogAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        // A missing or non-string message becomes null and is logged as "log: null".
        val msg = context.resolve("message") as? String
        if (logger.level >= WorkflowLogger.Level.INFO) {
            logger.writer.info("log: $msg")
        }
        return msg
    }
}

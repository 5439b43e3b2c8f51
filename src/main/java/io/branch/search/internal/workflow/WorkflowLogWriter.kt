/*
 * Routes workflow log calls to BranchLogger under the WorkflowExecution category and also sends
 * errors to AnalyticsLogger. Errors caused by cancellation are the exception: they are logged at
 * info level only and never reach analytics.
 */
package io.branch.search.internal.workflow

import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.workfloworchestration.core.LogWriter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * LogWriter that forwards to BranchLogger and AnalyticsLogger
 */
internal class WorkflowLogWriter : LogWriter {
    override fun info(message: String) {
        BranchLogger.info(LogCategory.WorkflowExecution, message)
    }

    override fun error(message: String) {
        BranchLogger.error(LogCategory.WorkflowExecution, message)
        AnalyticsLogger.logMessage(LogCategory.WorkflowExecution.name, message)
    }

    override fun error(message: String, e: Throwable) {
        // Checks only the exception and its direct cause, so a cancellation wrapped two levels
        // deep still counts as an error and is reported.
        if (e is CancellationException
            || e is ClosedSendChannelException
            || e.cause is CancellationException
        ) {
            // If it's a cancellation exception, don't report it as an error
            BranchLogger.info(LogCategory.WorkflowExecution, message, e)
        } else {
            BranchLogger.error(LogCategory.WorkflowExecution, message, e)
            AnalyticsLogger.logErrorDetail(LogCategory.WorkflowExecution.name, message, e)
        }
    }

    override fun debug(message: String) {
        // Debug messages go to BranchLogger's error level without the WorkflowExecution category
        // and are not sent to analytics.
        BranchLogger.error(message)
    }

    fun warn(message: String) {
        BranchLogger.warn(LogCategory.WorkflowExecution, message)
    }
}

/*
 * Routes LogWriter calls to BranchLogger, and for the three error overloads also sends the message
 * or throwable to AnalyticsLogger. Debug and trace both log at info level, and warn goes only to
 * BranchLogger.
 */
package io.branch.search.internal.workflow.action

import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.logger.api.BranchLogger
import app.logging2.LogWriter

object LoggerAdapter : LogWriter {
    override fun error(tag: String, msg: String) {
        BranchLogger.error(tag, msg)
        AnalyticsLogger.logMessage(tag, msg)
    }

    override fun error(tag: String, t: Throwable) {
        BranchLogger.error(tag, t)
        AnalyticsLogger.logErrorDetail(tag, null, t)
    }

    override fun error(tag: String, t: Throwable, msg: String) {
        BranchLogger.error(tag, msg, t)
        AnalyticsLogger.logErrorDetail(tag, msg, t)
    }

    /**
     * This is not part of LogWriter. Like debug, it logs at info level and skips analytics.
     */
    fun trace(tag: String, msg: String) {
        BranchLogger.info(tag, msg)
    }

    override fun debug(tag: String, msg: String) {
        BranchLogger.info(tag, msg)
    }

    override fun warn(tag: String, msg: String) {
        BranchLogger.warn(tag, msg)
    }
}

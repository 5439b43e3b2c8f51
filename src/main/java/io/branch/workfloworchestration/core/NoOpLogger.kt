package io.branch.workfloworchestration.core

/**
 * No-op implementation of the workflow logger.
 *
 * All logging methods are no-ops.
 */
object NoOpLogger : LogWriter {
    /**
     * Every message and cause is discarded; nothing is written or rethrown.
     */
    override fun error(message: String) {}
    override fun error(message: String, cause: Throwable) {}
    override fun debug(message: String) {}
    override fun info(message: String) {}
}

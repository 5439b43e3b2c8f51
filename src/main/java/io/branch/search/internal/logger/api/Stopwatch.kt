package io.branch.search.internal.logger.api

import io.branch.search.internal.logger.LogCategory

internal class Stopwatch(
    private val tag: LogCategory,
    private val logger: BranchLogger
) {

    /**
     * Wall-clock milliseconds. E.g. start 1000 and end 1250 log "load took 250ms".
     */
    private var startTime = System.currentTimeMillis()

    /** Log a message with elapsed time since instance creation or last restart. */
    fun logElapsed(message: String) {
        val end = System.currentTimeMillis()
        BranchLogger.info(tag, message + " took " + (end - startTime) + "ms")
    }

    /**
     * Log a message with elapsed time since instance creation or last restart, and reset
     * the start time.
     */
    fun logAndRestart(message: String) {
        logElapsed(message)
        // Reset after logging, so the time spent logging is not counted in the next interval.
        startTime = System.currentTimeMillis()
    }
}

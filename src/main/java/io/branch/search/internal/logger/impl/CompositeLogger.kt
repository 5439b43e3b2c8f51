/*
 * Sends each log event to several listeners in list order; an exception thrown by one stops
 * delivery to the ones after it.
 */
package io.branch.search.internal.logger.impl

import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2

internal class CompositeLogger(private val loggers: List<LogListener>) : LogListener {

    constructor(vararg loggers: LogListener) : this(loggers.toList())

    override fun onEvent(message: LogRecord2) {
        loggers.forEach { it.onEvent(message) }
    }
}

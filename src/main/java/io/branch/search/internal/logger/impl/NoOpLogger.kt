/*
 * Listener that discards every record without reading it, so lazy messages are never built.
 */
package io.branch.search.internal.logger.impl

import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2

internal class NoOpLogger : LogListener {

    override fun onEvent(message: LogRecord2) {
    }
}

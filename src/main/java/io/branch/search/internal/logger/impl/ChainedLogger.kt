/*
 * Base for listeners that sit in front of another listener; by default each event is passed
 * straight on to next.
 */
package io.branch.search.internal.logger.impl

import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2

internal abstract class ChainedLogger(val next: LogListener) : LogListener {
    override fun onEvent(message: LogRecord2) {
        next.onEvent(message)
    }
}

/*
 * Forwards a record only when its level's ordinal is at least the configured level's, so levels
 * declared later in Level pass through.
 */
package io.branch.search.internal.logger.impl

import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2
import io.branch.search.logger.Level

internal class LevelFilter(
    next: LogListener,
    private val level: Level
) : ChainedLogger(next) {

    override fun onEvent(message: LogRecord2) {
        if (level.ordinal <= message.level.ordinal) {
            super.onEvent(message)
        }
    }
}

/*
 * Log record whose message is the text given at construction, possibly null.
 */
package io.branch.search.internal.logger

import io.branch.search.logger.Level

internal class TextRecord(
    level: Level,
    tag: String,
    private val text: String?,
    throwable: Throwable?
) : LogRecord2(level, tag, throwable) {

    override val message: String?
        get() = text
}

/*
 * Forwards a record when the tag check agrees with the access mode: with ALLOW some configured tag
 * must start with the record's tag, with DENY none may, and InternalDebug records always pass.
 */
package io.branch.search.internal.logger.impl

import io.branch.search.internal.logger.LogAccess
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.LogListener
import io.branch.search.internal.logger.LogRecord2

internal class TagFilter(
    private val tags: Set<String>,
    private val filterAction: LogAccess,
    next: LogListener
) : ChainedLogger(next) {

    override fun onEvent(message: LogRecord2) {
        // && binds tighter than ||, giving three alternatives; with tags {"Search"} and ALLOW, tag
        // "Sea" passes but "SearchX" does not.
        if (tags.any {
                it.startsWith(
                    prefix = message.tag,
                    ignoreCase = false
                )
            } && filterAction == LogAccess.ALLOW || !tags.any {
                it.startsWith(
                    prefix = message.tag,
                    ignoreCase = false
                )
            } && (filterAction == LogAccess.DENY) || message.tag == LogCategory.InternalDebug.label
        ) {
            super.onEvent(message)
        }
    }
}

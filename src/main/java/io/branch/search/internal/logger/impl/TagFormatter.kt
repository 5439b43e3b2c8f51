package io.branch.search.internal.logger.impl

import io.branch.search.internal.logger.LogRecord2

/** Formats the record's tag together with the current thread. */
internal fun LogRecord2.formatTag(): String {
    // The thread running formatTag, which is not necessarily the one that logged.
    val thread = Thread.currentThread()
    return "$tag:$thread"
}

package io.branch.search.internal.logger.api

import io.branch.search.internal.multiprocess.SearchType

/**
 * Log tags for timing messages.
 */
internal object LogTags {
    /**
     * The tag of a query type is its class name.
     */
    fun tagFor(type: SearchType<*>): String = type.javaClass.simpleName
}

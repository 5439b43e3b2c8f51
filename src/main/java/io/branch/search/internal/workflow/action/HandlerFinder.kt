package io.branch.search.internal.workflow.action

import io.branch.search.internal.LinkHandler

internal fun List<LinkHandler>.findHandler(): LinkHandler.ActivityHandler? = searchHandlers(this)

// Depth-first search for the first activity handler, descending into group handlers.
internal fun searchHandlers(handlers: List<LinkHandler>): LinkHandler.ActivityHandler? {
    // The first match in list order wins, and a group is fully searched before its later siblings.
    // Other handler kinds are skipped.
    handlers.forEach {
        if (it is LinkHandler.ActivityHandler) return it
        else if (it is LinkHandler.GroupHandler) {
            searchHandlers(it.handlers)?.let { handler -> return handler }
        }
    }
    return null
}

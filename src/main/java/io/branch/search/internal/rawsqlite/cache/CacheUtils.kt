package io.branch.search.internal.rawsqlite.cache

import io.branch.search.internal.rawsqlite.accum.SetupTeardownRow

/**
 * Creates a list of [String]s, appropriate for passing into a pre-compilation query.
 */
internal fun List<SetupTeardownRow>.mapItems(): List<String> = map {
    // Keeps only each row's SQL text, in the same order.
    it.query
}

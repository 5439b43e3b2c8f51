/*
 * Pairs setup rows, run before a query, with teardown rows run after it.
 */
package io.branch.search.internal.rawsqlite.cache

import io.branch.search.internal.rawsqlite.accum.SetupTeardownRow

internal data class SetupTeardownData(
    val setup: List<SetupTeardownRow>,
    val teardown: List<SetupTeardownRow>
)

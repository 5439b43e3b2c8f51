/*
 * Adds bindAll, which binds every setup or teardown row with the given resolver and keeps the
 * list's order.
 */
package io.branch.search.internal.rawsqlite.accum

import io.branch.search.internal.rawsqlite.BindingResolver
import io.branch.search.internal.rawsqlite.SetupTeardownStatement

/** Bind all queries using the [binder]. */
internal fun List<SetupTeardownRow>.bindAll(
    binder: BindingResolver
): List<SetupTeardownStatement> {
    // A row that has its own explicitBinding uses it instead of binder.
    return map { it.bind(binder) }
}

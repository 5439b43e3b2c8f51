package io.branch.search.internal.rawsqlite.accum

import io.branch.search.internal.rawsqlite.BindingResolver
import io.branch.search.internal.rawsqlite.SetupTeardownStatement

/**
 * A class that represents a row of setup and teardown queries.
 *
 * @property phase The phase in which this row is run
 * @property order The position of this row within the phase items
 * @property query The query of this row
 * @property binds The bindings to be used when running this query
 * @property repeatBinds Whether the bindings are to be repeated
 *  for the [binds] parameter
 * @property explicitBinding An explicit binding to be used instead
 * of the binder passed to [bind]
 *
 */
internal data class SetupTeardownRow(
    val phase: QueryPhase,
    val order: Int,
    val query: String,
    val binds: String,
    val repeatBinds: Boolean,
    private val explicitBinding: BindingResolver? = null
) {

    /**
     * Binds the values of this [SetupTeardownRow] with [explicitBinding],
     * or with [binder] when there is none.
     *
     * @return a binding
     */
    fun bind(binder: BindingResolver): SetupTeardownStatement {
        // An explicit binding always takes precedence over the binder argument.
        val bind = explicitBinding ?: binder

        // Repeated binds may produce several value sets. Otherwise a single resolved set is
        // wrapped, so the statement always receives a list.
        val boundValues = if (repeatBinds) {
            bind.repeatedBindings(binds)
        } else {
            listOf(bind.resolveAll(binds))
        }

        return SetupTeardownStatement(query, boundValues)
    }
}

/*
 * Wraps one SQL query for a database, with its binding-parameter string and optional setup and
 * teardown rows. statements lists the setup, main and teardown SQL in the order they run. query
 * resolves the bindings. It runs all three phases through runSetupTeardownQuery, or runs the main
 * query alone when there is no setup/teardown data.
 */
package io.branch.search.internal.rawsqlite.cache

import io.branch.search.internal.rawsqlite.BindingResolver
import io.branch.search.internal.rawsqlite.QueryStatement
import io.branch.search.internal.rawsqlite.RawSqliteDatabase
import io.branch.search.internal.rawsqlite.ResultMapper
import io.branch.search.internal.rawsqlite.accum.bindAll
import io.branch.search.internal.rawsqlite.runSetupTeardownQuery
import io.branch.search.internal.workflow.CancellationToken

/**
 * Contains a prepared statement for a compiled query and any other statements needed to run it.
 */
internal class CachedQuery(
    val db: RawSqliteDatabase,
    private val query: String,
    private val bindingParams: String,
    private val setupTeardown: SetupTeardownData?
) {
    /**
     * Order matters: setup first, then the main query, then teardown. For example, one setup row
     * and one teardown row give three strings.
     */
    val statements: List<String> get() {
        val (s, t) = setupAndTeardown
        return s + listOf(query) + t
    }

    val setupAndTeardown: Pair<List<String>, List<String>> get() {
        // Empty lists replace missing setup/teardown data, so callers never get null.
        val setup = setupTeardown?.setup?.let { it.mapItems() } ?: emptyList()
        val teardown = setupTeardown?.teardown?.let { it.mapItems() } ?: emptyList()
        return Pair(first = setup, second = teardown)
    }

    fun <T> query(
        binding: BindingResolver,
        accum: ResultMapper<*, T>,
        cancellationSignal: CancellationToken,
        isolateSetupAndTeardown: Boolean
    ): T = if (setupTeardown != null) {
        // The caller's flag (the workflow step's readOnly) picks the connection that runs the
        // setup, the query and the teardown.
        db.runSetupTeardownQuery(
            setup = setupTeardown.setup.bindAll(binding),
            main = QueryStatement(query, binding.resolveAll(bindingParams)),
            teardown = setupTeardown.teardown.bindAll(binding),
            accum = accum,
            cancellationSignal = cancellationSignal,
            readOnly = isolateSetupAndTeardown
        )
    } else {
        // With no setup/teardown data, isolateSetupAndTeardown is ignored and the plain query path
        // is used.
        db.query(
            query,
            binding.resolveAll(bindingParams),
            accum,
            cancellationSignal
        )
    }
}

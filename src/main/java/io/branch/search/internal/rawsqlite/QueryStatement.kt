package io.branch.search.internal.rawsqlite

/**
 * A class containing the information necessary to execute a statement through the SQLite database.
 */
internal data class QueryStatement(val query: String, val params: Array<String>?)

package io.branch.search.internal.rawsqlite

/**
 * Object representation for the migration class.
 *
 * For details on how to add a migration.
 *
 * @see `MigrationTables.kt`
 */
internal data class Migration(val version: Int, val statements: List<String>)

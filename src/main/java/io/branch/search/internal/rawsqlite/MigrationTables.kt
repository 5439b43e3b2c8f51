/*
 * Builds the ordered list of SQL statements that bring the raw SQLite schema from one version up
 * to a newer one. Two private maps hold Migration lists: one keyed by a name, which is applied
 * whatever tables the caller passes, and one keyed by Table, which is consulted only for the
 * tables passed in. getMigrationStatements scans the named map first and then each requested
 * table, keeping every Migration whose version lies above fromVersion and at or below toVersion.
 * It only collects the statement strings; running them, and the order the caller runs them in, is
 * up to the caller.
 */
package io.branch.search.internal.rawsqlite

import io.branch.search.internal.sqlite.Table

/**
 * This specifies and manages the migration requirements for Raw SQLite.
 *
 * Migrations that are identified by a name (e.g. `SETUP_TEARDOWN_MIGRATION`) are declared in the
 * [migrationsByName] map, migrations for a specific [Table] are declared in the [migrationsByTable] map.
 * Each [Migration] holds the version of the database that contains the changes and the sql statements
 * that perform them.
 *
 * The statements across multiple migrations are returned in the order in which they are declared here.
 */
internal object MigrationTables {
    /**
     * Every entry here is scanned on each call regardless of the tables argument, and mapOf keeps
     * insertion order, so SETUP_TEARDOWN_MIGRATION statements always come before SCHEDULED_QUERIES
     * ones. Within a list the order matters too: the filter keeps declaration order rather than
     * sorting by version, so version 5, which creates scheduled_query_execution_history, must stay
     * ahead of version 8, which adds its duration column. The CREATE statements use IF NOT EXISTS,
     * so they do not fail when the table is already present.
     */
    private val migrationsByName = mapOf(
        "SETUP_TEARDOWN_MIGRATION" to listOf(
            Migration(
                3,
                listOf("CREATE TABLE IF NOT EXISTS `internal_setup_teardown` (\n                    `id` TEXT,\n                    `phase` TEXT,\n                    `position` INTEGER,\n                    `query` TEXT,\n                    `binds` TEXT,\n                    `repeat_binds` INTEGER)")
            ),
        ),
        "SCHEDULED_QUERIES" to listOf(
            Migration(
                5,
                listOf(
                    "CREATE TABLE IF NOT EXISTS `tracking_status_history` (\n                    `status` INTEGER NOT NULL,\n                    `timestamp` INTEGER NOT NULL,\n                    PRIMARY KEY (timestamp))",
                    "CREATE TABLE IF NOT EXISTS `scheduled_query_execution_history` (\n                    `query_id` INTEGER NOT NULL,\n                    `timestamp` INTEGER NOT NULL,\n                    `error` TEXT,\n                    PRIMARY KEY (query_id, timestamp))",
                    "CREATE TABLE IF NOT EXISTS `scheduled_queries` (\n                    `query_id` INTEGER NOT NULL,\n                    `query` TEXT NOT NULL,\n                    `bindings` TEXT,\n                    `should_execute_now_query` TEXT NOT NULL,\n                    `should_execute_now_query_bindings` TEXT,\n                    `weight` INTEGER NOT NULL,\n                    `transaction_group_id` INTEGER,\n                    `uses_cursor` INTEGER NOT NULL,\n                    PRIMARY KEY (query_id))"
                )
            ),
            Migration(8, listOf("ALTER TABLE scheduled_query_execution_history ADD COLUMN `duration` INTEGER DEFAULT -1 NOT NULL"))
        )
    )

    /**
     * Entries are consulted only for tables the caller passes. Version 2 entries drop and recreate
     * their table, which discards existing rows, and a plain DROP TABLE makes SQLite raise an
     * error if the table does not exist. Version 6 entries rebuild a table by creating new_X,
     * copying rows with INSERT OR IGNORE, dropping X and renaming new_X to X; rows that collide on
     * the new primary key are silently dropped, the first copied row winning. The
     * tracking_status_history rebuild at version 6 depends on the named version 5 migration having
     * created that table earlier in the same list.
     */
    private val migrationsByTable = mapOf(
        Table.app_usage_stats to listOf(
            Migration(
                2,
                listOf(
                    "DROP TABLE app_usage_stats",
                    "CREATE TABLE `app_usage_stats` (\n                `package_name` TEXT NOT NULL,\n                `screen_uptime` INTEGER NOT NULL,\n                `last_usage_timestamp` INTEGER NOT NULL,\n                PRIMARY KEY(`package_name`)\n            )"
                )
            )
        ),
        Table.app_usage_events to listOf(
            Migration(
                2,
                listOf(
                    "DROP TABLE app_usage_events",
                    "CREATE TABLE `app_usage_events` (\n                    `package_name` TEXT NOT NULL,\n                    `timestamp` INTEGER NOT NULL,\n                    `event_type` INTEGER NOT NULL,\n                    `class_name` TEXT,\n                    PRIMARY KEY(`package_name`, `timestamp`, `event_type`, `class_name`)\n            )"
                )
            )
        ),
        Table.local_packages to listOf(
            Migration(
                2,
                listOf(
                    "DROP TABLE local_packages",
                    "CREATE TABLE 'local_packages' (\n                    `package_name` TEXT NOT NULL,\n                    `user_id` INTEGER NOT NULL,\n                    `original_name` TEXT NOT NULL,\n                    `normalized_name` TEXT NOT NULL,\n                    `case_sensitive_normalized_name` TEXT NOT NULL,\n                    `is_installed` BOOLEAN NOT NULL,\n                    `first_installed_date` INTEGER,\n                    `installed_date` INTEGER,\n                    `uninstalled_date` INTEGER,\n                    `uninstall_count` INTEGER,\n                    PRIMARY KEY(`package_name`, `user_id`)\n            )"
                )
            ),
            Migration(
                4,
                listOf(
                    "ALTER TABLE local_packages ADD COLUMN `relabeled_name` TEXT",
                    "ALTER TABLE local_packages ADD COLUMN `normalized_relabeled_name` TEXT",
                    "ALTER TABLE local_packages ADD COLUMN `case_sensitive_normalized_relabeled_name` TEXT"
                )
            )
        ),
        Table.unified_impressions to listOf(
            Migration(
                6,
                listOf(
                    "CREATE TABLE `new_unified_impressions`(\n                    `request_id` TEXT NOT NULL,\n                    `result_id` INTEGER NOT NULL,\n                    `entity_id` TEXT,\n                    `area` FLOAT NOT NULL,\n                    `start_time` INTEGER NOT NULL,\n                    `duration` INTEGER NOT NULL,\n                    PRIMARY KEY(`request_id`, `result_id`, `start_time`, `duration`)\n                    )",
                    "INSERT OR IGNORE INTO new_unified_impressions(\n                    request_id,\n                    result_id,\n                    entity_id,\n                    area,\n                    start_time,\n                    duration)\n                    SELECT request_id, result_id, entity_id, area, start_time, duration FROM unified_impressions",
                    "DROP TABLE unified_impressions",
                    "ALTER TABLE new_unified_impressions RENAME TO unified_impressions"
                )
            ),
            Migration(7, listOf("ALTER TABLE unified_impressions ADD COLUMN `analytics_window_id` TEXT"))
        ),
        Table.app_clicks to listOf(
            Migration(
                6,
                listOf(
                    "CREATE TABLE `new_app_clicks`(\n                    `session_id` TEXT NOT NULL,\n                    `timestamp` INTEGER NOT NULL,\n                    `request_id` TEXT NOT NULL,\n                    `package_name` TEXT NOT NULL,\n                    PRIMARY KEY(`timestamp`)\n                    )",
                    "INSERT OR IGNORE INTO new_app_clicks(\n                    session_id,\n                    timestamp,\n                    request_id,\n                    package_name)\n                    SELECT session_id, timestamp, request_id, package_name FROM app_clicks",
                    "DROP TABLE app_clicks",
                    "ALTER TABLE new_app_clicks RENAME TO app_clicks"
                )
            ),
        ),
        Table.search_clicks to listOf(
            Migration(
                6,
                listOf(
                    "CREATE TABLE `new_search_clicks`(\n                    `session_id` TEXT NOT NULL,\n                    `timestamp` INTEGER NOT NULL,\n                    `request_id` TEXT NOT NULL,\n                    `result_id` INTEGER NOT NULL,\n                    `package_name` TEXT NOT NULL,\n                    `entity_id` TEXT,\n                    PRIMARY KEY(`timestamp`)\n                    )",
                    "INSERT OR IGNORE INTO new_search_clicks(\n                    session_id,\n                    timestamp,\n                    request_id,\n                    result_id,\n                    package_name,\n                    entity_id)\n                    SELECT session_id, timestamp, request_id, result_id, package_name, entity_id FROM search_clicks",
                    "DROP TABLE search_clicks",
                    "ALTER TABLE new_search_clicks RENAME TO search_clicks"
                )
            ),
        ),
        Table.tracking_status_history to listOf(
            Migration(
                6,
                listOf(
                    "CREATE TABLE `new_tracking_status_history`(\n                    `status` INTEGER NOT NULL,\n                    `timestamp` INTEGER NOT NULL,\n                    PRIMARY KEY(`timestamp`)\n                    )",
                    "INSERT OR IGNORE INTO new_tracking_status_history(\n                    status,\n                    timestamp)\n                    SELECT status, timestamp FROM tracking_status_history",
                    "DROP TABLE tracking_status_history",
                    "ALTER TABLE new_tracking_status_history RENAME TO tracking_status_history"
                )
            ),
        ),
        Table.unified_virtual_requests to listOf(
            Migration(7, listOf("ALTER TABLE unified_virtual_requests ADD COLUMN `analytics_window_id` TEXT")),
        ),
        Table.invalid_links to listOf(
            Migration(
                9,
                listOf("CREATE TABLE IF NOT EXISTS `invalid_links`(\n                    `user_id` INTEGER NOT NULL,\n                    `app_store_id` TEXT NOT NULL,\n                    `linking` TEXT NOT NULL,\n                    `validation_timestamp` INTEGER NOT NULL,\n                    `should_retry` BOOLEAN NOT NULL,\n                    PRIMARY KEY(`linking`, `user_id`)\n                    )")
            )
        )
    )

    /**
     * Retrieves the sql migration statements for all the provided [tables] scoped to their [Table] names,
     * as well as all the statements scoped under a migration name,
     * where those migrations have migration versions between [fromVersion] exclusive
     * and [toVersion] inclusive.
     *
     * The statements are returned in a list.
     */
    @JvmStatic
    @JvmOverloads
    fun getMigrationStatements(
        tables: Collection<Table>,
        fromVersion: Int,
        toVersion: Int = 9
    ): Collection<String> {
        // Statements accumulate in the order they are found, with no sorting by version and no
        // removal of duplicates.
        val migrationStatements = mutableListOf<String>()
        // Named migrations are emitted first, so for fromVersion 4 and toVersion 9 the scheduled
        // tables are created before any per-table version 6 rebuild of tracking_status_history
        // that follows.
        for ((_, migrationList) in migrationsByName) {
            // get migration statements from common migration artifact
            for (migration in migrationList) {
                // The range excludes fromVersion and includes toVersion: with fromVersion 5 and
                // toVersion 9 the range is 6..9, so the version 5 creates are skipped and the
                // version 8 ALTER is kept. When fromVersion is not below toVersion the range is
                // empty and nothing is added.
                if (migration.version in (fromVersion + 1)..toVersion) {
                    // Appends the whole statement list of the migration, keeping its internal
                    // order.
                    migrationStatements += migration.statements
                }
            }
        }
        // Tables are visited in the iteration order of the passed collection; a table that appears
        // twice contributes its statements twice, and an empty collection leaves only the named
        // statements.
        for (table in tables) {
            // get migration statements from specific migration artifact
            val migrationList = migrationsByTable[table] ?: continue
            // Migrations for one table are kept in declaration order, which for each table here is
            // ascending version, so later ALTERs follow the create or rebuild they depend on.
            for (migration in migrationList) {
                // Same bounds as the named loop: for local_packages with fromVersion 3 and
                // toVersion 9 only the version 4 migration passes, giving its three ALTER TABLE
                // ADD COLUMN statements, while the version 2 drop and recreate is skipped.
                if (migration.version in (fromVersion + 1)..toVersion) {
                    // Each appended block stays contiguous, so statements from one migration are
                    // never interleaved with those of another.
                    migrationStatements += migration.statements
                }
            }
        }
        // The mutable list is returned typed as a Collection. The default toVersion of 9 equals
        // the highest version declared in either map, so a call without it picks up every
        // migration above fromVersion.
        return migrationStatements
    }
}

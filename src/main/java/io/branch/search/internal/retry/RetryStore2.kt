/*
 * Stores retry click events, their scheduled retry times and retry policies in a SQLite database.
 * Each public operation opens a connection through the helper and runs its SQL inside
 * TransactionRunner, so each call commits as a unit or rolls back. Schedule rows point at entry
 * rows by id with cascade delete, which only works because the helper turns foreign keys on for
 * every connection. Policies are cached in memory after a save or the first read, and later reads
 * skip the database.
 */
package io.branch.search.internal.retry

import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import androidx.core.os.CancellationSignal
import io.branch.search.internal.rawsqlite.database.RawSQLiteDatabase
import io.branch.search.internal.rawsqlite.database.ReadOnlySqliteDatabase
import io.branch.search.internal.rawsqlite.database.WritableSqliteDatabase
import io.branch.search.internal.retry.model.EventState
import io.branch.search.internal.retry.model.RetryDecision
import io.branch.search.internal.retry.model.RetryPolicies
import io.branch.search.internal.retry.model.RetryPriority
import io.branch.search.internal.retry.model.RetryRecord
import io.branch.search.internal.util.getInt
import io.branch.search.internal.util.getLong
import io.branch.search.internal.util.getString
import io.requery.android.database.sqlite.SQLiteDatabase
import io.requery.android.database.sqlite.SQLiteOpenHelper

internal class RetryStore2(context: Context) : RetryRepository {

    companion object {
        /**
         * Shared by onCreate and reset. The parent table retry_entry must be created before
         * retry_entry_schedule, which references it, and the index must come after the table it
         * indexes.
         */
        val createStatements = listOf(
            """
                CREATE TABLE IF NOT EXISTS policy(
                     policy_type TEXT,
                     time_threshold INTEGER,
                     delay INTEGER
                )
            """.trimIndent(),
            """
                CREATE TABLE IF NOT EXISTS retry_entry(
                    id INTEGER PRIMARY KEY AUTOINCREMENT,
                    create_time INTEGER NOT NULL,
                    type INTEGER NOT NULL,
                    state INTEGER NOT NULL,
                    url TEXT NOT NULL,
                    crash_count INT NOT NULL DEFAULT 0,
                    fail_count INT NOT NULL DEFAULT 0
                )
            """.trimIndent(),
            """
                CREATE TABLE IF NOT EXISTS retry_entry_schedule(
                    retry_entry_id INTEGER NOT NULL,
                    time INTEGER NOT NULL,
                    FOREIGN KEY(retry_entry_id) REFERENCES retry_entry(id) ON DELETE CASCADE
                )
            """.trimIndent(),
            """
                CREATE INDEX retry_schedule_index ON retry_entry_schedule(retry_entry_id);
            """.trimIndent()
        )
    }

    class RetryDbHelper(private val context: Context) : SQLiteOpenHelper(
        context,
        "retry.db",
        null,
        1
    ) {
        @Suppress("MagicNumber")
        override fun onConfigure(db: SQLiteDatabase) {
            // Enable foreign key support and write-ahead logging for this connection.
            db.execSQL("PRAGMA foreign_keys = ON;")
            db.enableWriteAheadLogging()

            if (context.getSystemService(ActivityManager::class.java).isLowRamDevice) {
                // On low-RAM devices this caps the SQLite soft heap at 2 * 1024 * 1024 = 2,097,152
                // bytes. The cursor is closed right away because no row is read from it.
                db.query("PRAGMA soft_heap_limit = ${2 * 1024 * 1024}").close()
            }
        }

        override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }

        override fun onCreate(db: SQLiteDatabase) {
            // Running the statements in one transaction means a failing statement leaves no
            // partial schema behind.
            db.beginTransaction()

            try {
                createStatements.forEach {
                    db.execSQL(it)
                }

                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    /**
     * Wraps the helper's connection in a read-only or writable wrapper on each call through
     * openReadableDatabase and openWritableDatabase.
     */
    private val dbHelper: SQLiteOpenHelper = RetryDbHelper(context)
    /**
     * Stays null until save or getAllEvents fills it.
     */
    private var cachedPolicies: List<RetryDecision>? = null

    /**
     * Only ClickEvent records are stored, and others are silently skipped. Each record gets a
     * new row id from the insert rather than keeping its own.
     */
    fun saveEntries(entries: List<Pair<RetryRecord, Long>>) {
        // Entry rows are inserted first so their generated ids can be used as foreign keys for the
        // schedule rows in the second pass. One transaction covers both passes, so a failure
        // leaves no entry without its schedule.
        TransactionRunner.runInTransaction(openWritableDatabase()) { db ->
            val scheduleEntries = entries.mapNotNull { (record, time) ->
                if (record is RetryRecord.ClickEvent) {
                    ContentValues().apply {
                        put("create_time", record.createTime)
                        put("type", "CLICK_EVENT")
                        put("state", record.state.name)
                        put("url", record.url)
                        put("crash_count", record.crashCount)
                        put("fail_count", record.failCount)
                    }.let {
                        // insert returns the generated row id, and that id is paired with the
                        // record's scheduled time.
                        val id = db.insert("retry_entry", it)
                        id to time
                    }
                } else {
                    null
                }
            }

            scheduleEntries.forEach { (id, time) ->
                ContentValues().apply {
                    put("retry_entry_id", id)
                    put("time", time)
                }.let {
                    db.insert("retry_entry_schedule", it)
                }
            }
        }
    }

    /**
     * Replaces the whole policy table with a delete followed by inserts, all in one transaction.
     * If an insert fails, the old rows stay.
     */
    override fun save(policies: List<RetryDecision>) =
        TransactionRunner.runInTransaction(openWritableDatabase()) { db ->
            db.execSQL("DELETE FROM POLICY")

            policies.forEach {
                db.execSQL(
                    """
                            INSERT INTO policy(policy_type, time_threshold, delay)
                            VALUES (?, ?, ?)
                        """.trimIndent(),
                    arrayOf(
                        it.policyType.name,
                        it.createTime,
                        it.nextTime
                    )
                )
            }

            // toList stores a copy, so the caller changing its list later does not change the
            // cache.
            cachedPolicies = policies.toList()
        }

    /**
     * Always inserts a fresh NEW row with zero crash and fail counts, stamped with the current
     * time. It returns that record with the generated id and never looks up an existing one.
     */
    override fun getEventState(url: String): RetryRecord.ClickEvent =
        TransactionRunner.runInTransaction(openWritableDatabase()) { db ->
            val createTime = System.currentTimeMillis()
            val id = ContentValues().apply {
                put("create_time", createTime)
                put("type", "CLICK_EVENT")
                put("state", EventState.NEW.name)
                put("url", url)
                put("crash_count", 0)
                put("fail_count", 0)
            }.let { params ->
                db.insert("retry_entry", params)
            }

            RetryRecord.ClickEvent(id, createTime, EventState.NEW, url, 0, 0)
        }

    override fun getEventsByState(vararg state: EventState) =
        TransactionRunner.runInTransaction(openReadableDatabase()) { db ->
            val result = mutableListOf<RetryRecord>()
            // Each state name is quoted and joined. For example, NEW and PROCESSING give "state in
            // ('NEW', 'PROCESSING')".
            db.rawQuery(
                "SELECT * FROM retry_entry WHERE state in (${state.joinToString(", ") { "'$it'" }})",
                arrayOf(),
                CancellationSignal()
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    result += parseEntry(cursor)
                }
            }

            result
        }

    override fun updateEventState(
        id: Long,
        state: EventState,
        crashCount: Int?,
        failCount: Int?
    ) {
        // coalesce keeps the stored count when null is passed. For example, crashCount = null and
        // failCount = 2 set the state and fail_count = 2, and crash_count is left unchanged.
        TransactionRunner.runInTransaction(openWritableDatabase()) { db ->
            db.execSQL(
                """
                    UPDATE retry_entry
                    SET STATE = ?, crash_count = coalesce(?, crash_count), fail_count = coalesce(?, fail_count)
                    WHERE ID = ?
                """,
                arrayOf(
                    state.name,
                    crashCount,
                    failCount,
                    id
                )
            )
        }
    }

    override fun updateTimestamps(entryId: Long, time: Long) {
        // Deleting before inserting leaves exactly one schedule row for the entry, holding the new
        // time.
        TransactionRunner.runInTransaction(openWritableDatabase()) { db ->
            db.execSQL("DELETE FROM retry_entry_schedule WHERE retry_entry_id = $entryId")

            ContentValues().apply {
                put("retry_entry_id", entryId)
                put("time", time)
            }.let { params ->
                db.insert("retry_entry_schedule", params)
            }
        }
    }

    override fun deleteOlderThan(id: Long) {
        // Deletes only the row with this exact id. Its schedule rows go with it through the
        // cascade enabled in onConfigure.
        TransactionRunner.runInTransaction(openWritableDatabase()) { db ->
            db.execSQL("DELETE FROM retry_entry WHERE ID = ?", arrayOf(id))
        }
    }

    override fun reset() {
        // Dropping and recreating run as two separate transactions.
        dropTables()
        TransactionRunner.runInTransaction(openWritableDatabase()) { db ->
            createStatements.forEach {
                db.execSQL(it)
            }
        }
    }

    private fun parseEntry(cursor: Cursor): RetryRecord {
        // Every row becomes a ClickEvent whatever its type column holds. EventState.valueOf throws
        // IllegalArgumentException if the stored state is not an enum name.
        return RetryRecord.ClickEvent(
            cursor.getLong("id"),
            cursor.getLong("create_time"),
            EventState.valueOf(cursor.getString("state")),
            cursor.getString("url"),
            cursor.getInt("crash_count"),
            cursor.getInt("fail_count")
        )
    }

    /**
     * Returns the pending entry with the earliest scheduled time, paired with that time. Entries
     * in SUCCESS or PROCESSING are excluded, and the result is null when nothing qualifies.
     */
    override fun getCounts() = TransactionRunner.runInTransaction(openReadableDatabase()) { db ->
        db.rawQuery(
            """
            SELECT time, id, create_time, type, state, url, crash_count, fail_count FROM retry_entry_schedule as schedule
            LEFT JOIN retry_entry on schedule.retry_entry_id = retry_entry.id
            WHERE state != 'SUCCESS' and state != 'PROCESSING'
            ORDER BY time ASC LIMIT 1;
            """.trimIndent(),
            arrayOf(),
            CancellationSignal()
        ).use { cursor ->
            if (cursor.moveToNext()) {
                parseEntry(cursor) to cursor.getLong("time")
            } else {
                null
            }
        }
    }

    /**
     * Returns the cached list when present. Otherwise it reads the table, and the apply stores
     * whatever is returned as the new cache.
     */
    override fun getAllEvents() = cachedPolicies ?: TransactionRunner.runInTransaction(
        openReadableDatabase()
    ) { db ->
        db.rawQuery("SELECT * FROM policy", arrayOf(), CancellationSignal()).use { cursor ->
            val result = mutableListOf<RetryDecision>()
            while (cursor.moveToNext()) {
                result.add(
                    RetryDecision(
                        cursor.getString("policy_type").let { RetryPriority.valueOf(it) },
                        cursor.getLong("time_threshold"),
                        cursor.getLong("delay")
                    )
                )
            }

            // An empty table falls back to the default policies from RetryPolicies, and those
            // defaults are then cached too.
            result.ifEmpty {
                RetryPolicies.getPolicies()
            }
        }
    }.apply { cachedPolicies = this }

    private fun dropTables() =
        TransactionRunner.runInTransaction(openWritableDatabase()) { db ->
            db.execSQL("PRAGMA foreign_keys = ON;")
            // Child objects are dropped first: the index, then the schedule table, then its parent
            // retry_entry, and finally policy.
            db.execSQL("DROP INDEX retry_schedule_index")
            db.execSQL("DROP TABLE retry_entry_schedule")
            db.execSQL("DROP TABLE retry_entry")
            db.execSQL("DROP TABLE policy")
        }

    private fun openReadableDatabase(): RawSQLiteDatabase {
        return ReadOnlySqliteDatabase(dbHelper.readableDatabase)
    }

    private fun openWritableDatabase(): RawSQLiteDatabase {
        return WritableSqliteDatabase(dbHelper.writableDatabase)
    }
}

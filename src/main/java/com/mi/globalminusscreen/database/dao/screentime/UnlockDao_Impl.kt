/*
 * Room data-access code for the `unlock_data` table, whose rows each hold a date, an unlock
 * timestamp and an integer id. Writes go through two adapters built once in `init`: an
 * insert-or-replace adapter and an upsert adapter that pairs a plain insert with an update keyed
 * on id. Each public method runs its work through `performBlocking` on the shared `__db`. Reads
 * pass (true, false) and writes pass (false, true). Hand-written statements are prepared per call
 * and closed in `finally`.
 */
package com.mi.globalminusscreen.database.dao.screentime

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.miui.ixnefen.block.core.MethodRecorder
import app.unlock.UnlockDataEntity

class UnlockDao_Impl(database: RoomDatabase) : UnlockDao {
    private val __db: RoomDatabase
    private val insertAdapterOfUnlockDataEntity: EntityInsertAdapter<UnlockDataEntity>
    private val upsertAdapterOfUnlockDataEntity: EntityUpsertAdapter<UnlockDataEntity>
    init {
        this.__db = database
        // Used by both insert methods. `nullif(?, 0)` sends an id of 0 as NULL, so a new entity
        // with id 0 lets the table pick the id. An entity with id 7 conflicting with an existing
        // row is resolved by REPLACE.
        this.insertAdapterOfUnlockDataEntity = object : EntityInsertAdapter<UnlockDataEntity>() {
            override fun createQuery(): String {
                MethodRecorder.i(10168)
                val res = "INSERT OR REPLACE INTO `unlock_data` (`date`,`unlock_timestamp`,`id`) VALUES (?,?,nullif(?, 0))"
                MethodRecorder.o(10168)
                return res
            }

            override fun bind(statement: SQLiteStatement, entity: UnlockDataEntity) {
                MethodRecorder.i(10169)
                statement.bindLong(1, entity.date)
                statement.bindLong(2, entity.unlockTimeStamp)
                // The id is widened from Int to Long because SQLite binds integers as 64-bit
                // values.
                statement.bindLong(3, entity.id.toLong())
                MethodRecorder.o(10169)
            }
        }
        // `EntityUpsertAdapter` first tries the plain INSERT below (no OR REPLACE). If that hits a
        // unique-constraint conflict, it runs the UPDATE adapter for the same entity instead.
        this.upsertAdapterOfUnlockDataEntity = EntityUpsertAdapter<UnlockDataEntity>(object : EntityInsertAdapter<UnlockDataEntity>() {
            override fun createQuery(): String {
                MethodRecorder.i(10164)
                val res = "INSERT INTO `unlock_data` (`date`,`unlock_timestamp`,`id`) VALUES (?,?,nullif(?, 0))"

                MethodRecorder.o(10164)
                return res
            }

            override fun bind(statement: SQLiteStatement, entity: UnlockDataEntity) {
                MethodRecorder.i(10165)
                statement.bindLong(1, entity.date)
                statement.bindLong(2, entity.unlockTimeStamp)
                statement.bindLong(3, entity.id.toLong())
                MethodRecorder.o(10165)
            }
        }, object : EntityDeleteOrUpdateAdapter<UnlockDataEntity>() {
            override fun createQuery(): String {
                MethodRecorder.i(10166)
                // The id is written back to itself (slot 3) and also selects the row (slot 4), so
                // both slots carry the same value. An entity whose id matches no row updates
                // nothing.
                val res = "UPDATE `unlock_data` SET `date` = ?,`unlock_timestamp` = ?,`id` = ? WHERE `id` = ?"

                MethodRecorder.o(10166)
                return res
            }

            override fun bind(statement: SQLiteStatement, entity: UnlockDataEntity) {
                MethodRecorder.i(10167)
                statement.bindLong(1, entity.date)
                statement.bindLong(2, entity.unlockTimeStamp)
                statement.bindLong(3, entity.id.toLong())
                // Binds the id again for the WHERE clause
                statement.bindLong(4, entity.id.toLong())
                MethodRecorder.o(10167)
            }
        })
    }

    override fun insertOrReplaceUnlockData(entity: UnlockDataEntity) {
        MethodRecorder.i(10152)
        // The flags are read-only = false and in-transaction = true, so the write happens inside a
        // transaction.
        performBlocking(__db, false, true) { connection ->
            insertAdapterOfUnlockDataEntity.insert(connection, entity)
        }
        MethodRecorder.o(10152)
    }

    override fun batchInsertOrReplaceUnlockData(list: List<UnlockDataEntity>) {
        MethodRecorder.i(10153)
        performBlocking(__db, false, true) { connection ->
            insertAdapterOfUnlockDataEntity.insert(connection, list)
        }
        MethodRecorder.o(10153)
    }

    override fun upsertUnlockData(entity: UnlockDataEntity) {
        MethodRecorder.i(10154)
        performBlocking(__db, false, true) { connection ->
            upsertAdapterOfUnlockDataEntity.upsert(connection, entity)
        }
        MethodRecorder.o(10154)
    }

    override fun getUnlockDataByDate(time: Long): List<UnlockDataEntity> {
        MethodRecorder.i(10155)
        // This is a read-only call with no transaction. It returns rows for exactly one date
        // value, sorted by id ascending, or an empty list when none match.
        val res = performBlocking(__db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM unlock_data WHERE date = (?) ORDER BY id ASC")
            try {
                statement.bindLong(1, time)
                // Columns are located by name once, before stepping. If a column is missing,
                // `getColumnIndexOrThrow` throws instead of reading a wrong slot.
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                val unlockTimestampIndex = getColumnIndexOrThrow(statement, "unlock_timestamp")
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val list = ArrayList<UnlockDataEntity>()
                while (statement.step()) {
                    val date = statement.getLong(dateIndex)
                    val unlockTimestamp = statement.getLong(unlockTimestampIndex)
                    // The stored 64-bit value is narrowed with `toInt()`, matching the entity's
                    // Int id. Values outside Int range would wrap.
                    val id = statement.getLong(idIndex).toInt()
                    list.add(UnlockDataEntity(date, unlockTimestamp, id))
                }
                list
            } finally {
                statement.close()
            }
        }
        MethodRecorder.o(10155)
        return res
    }

    override fun getUnlockDataInPeriod(startTime: Long, endTime: Long): List<UnlockDataEntity> {
        MethodRecorder.i(10156)
        val res = performBlocking(__db, true, false) { connection ->
            val statement = connection.prepare("SELECT * FROM unlock_data WHERE date >= (?) AND date <= (?) ORDER BY id ASC")
            try {
                statement.bindLong(1, startTime)
                statement.bindLong(2, endTime)
                val dateIndex = getColumnIndexOrThrow(statement, "date")
                val unlockTimestampIndex = getColumnIndexOrThrow(statement, "unlock_timestamp")
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val list = ArrayList<UnlockDataEntity>()
                while (statement.step()) {
                    val date = statement.getLong(dateIndex)
                    val unlockTimestamp = statement.getLong(unlockTimestampIndex)
                    val id = statement.getLong(idIndex).toInt()
                    list.add(UnlockDataEntity(date, unlockTimestamp, id))
                }
                list
            } finally {
                statement.close()
            }
        }
        MethodRecorder.o(10156)
        return res
    }

    override fun existUnlockUsage(time: Long): Boolean {
        MethodRecorder.i(10157)
        val res = performBlocking(__db, true, false) { connection ->
            val statement = connection.prepare("SELECT EXISTS(SELECT 1 FROM unlock_data WHERE date = (?))")
            try {
                statement.bindLong(1, time)
                // `SELECT EXISTS` always yields one row holding 0 or 1, so the result is true only
                // when that value is non-zero. The `false` branch covers a step that returns no
                // row.
                if (statement.step()) statement.getLong(0).toInt() != 0 else false
            } finally {
                statement.close()
            }
        }
        MethodRecorder.o(10157)
        return res
    }

    override fun deleteUnlockDataInPeriod(startTime: Long, endTime: Long) {
        MethodRecorder.i(10158)
        performBlocking(__db, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM unlock_data WHERE date >= (?) AND date <= (?)")
            try {
                statement.bindLong(1, startTime)
                statement.bindLong(2, endTime)
                statement.step()
            } finally {
                statement.close()
            }
        }
        MethodRecorder.o(10158)
    }

    override fun deleteUnlockDataOldThan(time: Long) {
        MethodRecorder.i(10159)
        performBlocking(__db, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM unlock_data WHERE date < (?)")
            try {
                statement.bindLong(1, time)
                statement.step()
            } finally {
                statement.close()
            }
        }
        MethodRecorder.o(10159)
    }

    override fun deleteUnlockUsageNotIn(startTime: Long, endTime: Long) {
        MethodRecorder.i(10160)
        performBlocking(__db, false, true) { connection ->
            val statement = connection.prepare("DELETE FROM unlock_data WHERE date < (?) OR date >= (?)")
            try {
                statement.bindLong(1, startTime)
                statement.bindLong(2, endTime)
                statement.step()
            } finally {
                statement.close()
            }
        }
        MethodRecorder.o(10160)
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> {
            MethodRecorder.i(10161)
            // The list is empty because every column is a plain integer and needs no type
            // converter.
            val list = emptyList<Class<*>>()
            MethodRecorder.o(10161)
            return list
        }
    }
}

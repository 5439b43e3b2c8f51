/*
 * Implements AppUsageDao on a RoomDatabase by preparing SQLite statements directly. Writes go
 * through one insert adapter, built in init, whose INSERT OR REPLACE statement binds the six
 * entity fields by position. Reads prepare a query, bind arguments by position, resolve column
 * indices by name and map each row back to an AppUsageEntity. The shared periodsConverter turns
 * periods into text on write and back on read, so both directions must agree. Every call runs
 * inside performBlocking, read-only without a transaction for selects and writable in a
 * transaction for inserts and deletes, and closes its statement in a finally block.
 */
package com.mi.globalminusscreen.database.dao.screentime

import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import com.miui.ixnefen.block.core.MethodRecorder
import converter.PeriodsConverter
import app.unlock.AppUsageEntity
import androidx.sqlite.SQLiteStatement

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
class AppUsageDao_Impl(
    db: RoomDatabase,
) : AppUsageDao {
    private val db: RoomDatabase

    private val insertAdapterOfAppUsageEntity: EntityInsertAdapter<AppUsageEntity>

    /**
     * Shared by the insert adapter and every reader, so the text written for periods must be what
     * toPeriods can read back.
     */
    private val periodsConverter = PeriodsConverter()

    /**
     * periodsConverter is declared above this block, so its initialiser has already run by the
     * time the adapter's bind method can use it.
     */
    init {
        this.db = db
        // One adapter serves both the batch insert and the single-entity insert.
        insertAdapterOfAppUsageEntity = object : EntityInsertAdapter<AppUsageEntity>() {
            override fun createQuery(): String {
                MethodRecorder.i(10162)
                MethodRecorder.o(10162)
                // The column order here fixes the bind positions used in bind. nullif turns an id
                // of 0 into NULL, so an entity with id 0 is written without an explicit id. An id
                // such as 7 is written as 7 and, under OR REPLACE, overwrites any row already
                // holding that key.
                return "INSERT OR REPLACE INTO `app_usage` (`date`,`package_name`,`hour_index`,`periods`,`usage`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"
            }

            @Suppress("removal", "deprecation")
            override fun bind(statement: SQLiteStatement, entity: AppUsageEntity) {
                MethodRecorder.i(10163)
                // Positions 1 to 6 follow the column list in createQuery; reordering one side
                // without the other stores values in the wrong columns.
                statement.bindLong(1, entity.date)
                val _tmpPackageName: String? = entity.packageName
                if (_tmpPackageName == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpPackageName)
                }
                statement.bindLong(3, entity.hourIndex.toLong())
                // Periods are stored as converter text; a null result is bound as SQL NULL rather
                // than as a string.
                val periodsText: String? = periodsConverter.fromPeriods(entity.periods)
                if (periodsText == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, periodsText)
                }
                statement.bindLong(5, entity.usage)
                statement.bindLong(6, entity.id.toLong())
                MethodRecorder.o(10163)
            }
        }
    }

    override fun batchInsertOrReplaceAppUsage(usages: List<AppUsageEntity>) {
        // Each method brackets its body with a MethodRecorder.i and a MethodRecorder.o call
        // sharing one number, with the o call placed after the database work returns.
        MethodRecorder.i(10143)
        // Writes run with isReadOnly false and inTransaction true, so the whole list goes in
        // within one transaction, and an exception part way rolls back the rows already written.
        performBlocking(db, false, true) {
            insertAdapterOfAppUsageEntity.insert(it, usages)
        }
        MethodRecorder.o(10143)
    }

    override fun insertOrReplaceAppUsage(usages: AppUsageEntity) {
        MethodRecorder.i(10142)
        performBlocking(db, false, true) {
            insertAdapterOfAppUsageEntity.insert(it, usages)
        }
        MethodRecorder.o(10142)
    }

    override fun getAppUsageByDate(date: Long): List<AppUsageEntity> {
        MethodRecorder.i(10144)
        // Selects use a read-only connection without a transaction; the block's last expression
        // becomes the returned value.
        val usages = performBlocking(db, true, false) {
            val _sql: String = "SELECT * FROM app_usage WHERE date = (?) ORDER BY hour_index ASC"
            val _stmt: SQLiteStatement = it.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, date)
                // Column positions are resolved by name once, before the row loop, so the mapping
                // does not depend on the column order of SELECT *; a missing column throws.
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfPackageName: Int =
                    getColumnIndexOrThrow(_stmt, "package_name")
                val _columnIndexOfHourIndex: Int = getColumnIndexOrThrow(_stmt, "hour_index")
                val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
                val _columnIndexOfUsage: Int = getColumnIndexOrThrow(_stmt, "usage")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _result: MutableList<AppUsageEntity> = ArrayList<AppUsageEntity>()
                while (_stmt.step()) {
                    val _item: AppUsageEntity
                    val _tmpDate: Long
                    _tmpDate = _stmt.getLong(_columnIndexOfDate)
                    // package_name is read directly as text, while periods is checked for NULL
                    // first because the converter takes a nullable string.
                    val _tmpPackageName: String = _stmt.getText(_columnIndexOfPackageName)
                    val _tmpHourIndex: Int
                    // hour_index is read as a 64-bit integer and narrowed to Int.
                    _tmpHourIndex = _stmt.getLong(_columnIndexOfHourIndex).toInt()
                    val _tmpPeriods: String?
                    if (_stmt.isNull(_columnIndexOfPeriods)) {
                        _tmpPeriods = null
                    } else {
                        _tmpPeriods = _stmt.getText(_columnIndexOfPeriods)
                    }
                    val _tmpUsage: Long
                    _tmpUsage = _stmt.getLong(_columnIndexOfUsage)
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    _item = AppUsageEntity(
                        _tmpDate, _tmpPackageName, _tmpHourIndex,
                        periodsConverter.toPeriods(_tmpPeriods),
                        _tmpUsage, _tmpId
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when binding, a column lookup or
                // row mapping throws.
                _stmt.close()
            }
        } as List<AppUsageEntity>
        MethodRecorder.o(10144)
        return usages
    }

    override fun getAppUsageByHourIndex(
        date: Long,
        hourIndex: Int,
        packageName: String
    ): AppUsageEntity? {
        MethodRecorder.i(10145)
        val usage = performBlocking(db, true, false) {
            val _sql: String =
                "SELECT * FROM app_usage WHERE date = (?) AND hour_index = (?) AND package_name = (?) ORDER BY hour_index ASC"
            val _stmt: SQLiteStatement = it.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, date)
                // Arguments bind in placeholder order: date, then hour, then package name.
                _argIndex = 2
                _stmt.bindLong(_argIndex, hourIndex.toLong())
                _argIndex = 3
                _stmt.bindText(_argIndex, packageName)
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfPackageName: Int =
                    getColumnIndexOrThrow(_stmt, "package_name")
                val _columnIndexOfHourIndex: Int = getColumnIndexOrThrow(_stmt, "hour_index")
                val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
                val _columnIndexOfUsage: Int = getColumnIndexOrThrow(_stmt, "usage")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _result: AppUsageEntity?
                if (_stmt.step()) {
                    val _tmpDate: Long
                    _tmpDate = _stmt.getLong(_columnIndexOfDate)
                    val _tmpPackageName: String = _stmt.getText(_columnIndexOfPackageName)
                    val _tmpHourIndex: Int
                    _tmpHourIndex = _stmt.getLong(_columnIndexOfHourIndex).toInt()
                    val _tmpPeriods: String?
                    if (_stmt.isNull(_columnIndexOfPeriods)) {
                        _tmpPeriods = null
                    } else {
                        _tmpPeriods = _stmt.getText(_columnIndexOfPeriods)
                    }
                    val _tmpUsage: Long
                    _tmpUsage = _stmt.getLong(_columnIndexOfUsage)
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    _result = AppUsageEntity(
                        _tmpDate, _tmpPackageName, _tmpHourIndex,
                        periodsConverter.toPeriods(_tmpPeriods),
                        _tmpUsage, _tmpId
                    )
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        } as AppUsageEntity?
        MethodRecorder.o(10145)
        return usage
    }

    override fun getAppUsageByHourIndex(
        date: Long,
        hourIndex: Int,
        packageNames: List<String>
    ): List<AppUsageEntity> {
        MethodRecorder.i(10146)
        // The SQL is built before the database block because the placeholder count depends on the
        // list size. For example, two names give in (?,?), bound at positions 3 and 4. An empty
        // list gives in (), which SQLite accepts and which matches no row.
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM app_usage WHERE date = (?) AND hour_index = (?) AND package_name in (")
        val _inputSize: Int = packageNames.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(") ORDER BY hour_index ASC")
        val _sql: String = _stringBuilder.toString()
        val usages = performBlocking(db, true, false) {
            val _stmt: SQLiteStatement = it.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, date)
                _argIndex = 2
                _stmt.bindLong(_argIndex, hourIndex.toLong())
                // package names are bound after date and hour index
                _argIndex = 3
                // Names are bound in list order, one position each, so the positions line up with
                // the placeholders appended above.
                val iterator: Iterator<String> = packageNames.iterator()
                while (iterator.hasNext()) {
                    val item: String = iterator.next()
                    _stmt.bindText(_argIndex, item)
                    _argIndex++
                }
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
                val _columnIndexOfPackageName: Int =
                    getColumnIndexOrThrow(_stmt, "package_name")
                val _columnIndexOfHourIndex: Int = getColumnIndexOrThrow(_stmt, "hour_index")
                val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
                val _columnIndexOfUsage: Int = getColumnIndexOrThrow(_stmt, "usage")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _result: MutableList<AppUsageEntity> = ArrayList<AppUsageEntity>()
                while (_stmt.step()) {
                    val _item: AppUsageEntity
                    val _tmpDate: Long
                    _tmpDate = _stmt.getLong(_columnIndexOfDate)
                    val _tmpPackageName: String = _stmt.getText(_columnIndexOfPackageName)
                    val _tmpHourIndex: Int
                    _tmpHourIndex = _stmt.getLong(_columnIndexOfHourIndex).toInt()
                    val _tmpPeriods: String?
                    if (_stmt.isNull(_columnIndexOfPeriods)) {
                        _tmpPeriods = null
                    } else {
                        _tmpPeriods = _stmt.getText(_columnIndexOfPeriods)
                    }
                    val _tmpUsage: Long
                    _tmpUsage = _stmt.getLong(_columnIndexOfUsage)
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    _item = AppUsageEntity(
                        _tmpDate, _tmpPackageName, _tmpHourIndex,
                        periodsConverter.toPeriods(_tmpPeriods),
                        _tmpUsage, _tmpId
                    )
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        } as List<AppUsageEntity>
        MethodRecorder.o(10146)
        return usages
    }

    override fun existAppUsage(date: Long): Boolean {
        MethodRecorder.i(10147)
        val exists = performBlocking(db, true, false) {
            val _sql: String = "SELECT EXISTS(SELECT 1 FROM app_usage WHERE date = (?))"
            val _stmt: SQLiteStatement = it.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, date)
                val _result: Boolean
                // EXISTS yields one row whose column 0 holds 1 or 0; it maps to true only when
                // nonzero, and a missing row counts as false.
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp != 0
                } else {
                    _result = false
                }
                _result
            } finally {
                _stmt.close()
            }
        } as Boolean
        MethodRecorder.o(10147)
        return exists
    }

    override fun deleteAppUsageInPeriod(startTime: Long, endTime: Long) {
        MethodRecorder.i(10148)
        // Deletes run writable inside a transaction; a single step executes the DELETE, and the
        // block returns null since no value is needed.
        performBlocking(db, false, true) {
            // Both ends are inclusive: with startTime 100 and endTime 200, rows dated 100 and 200
            // are both removed.
            val _sql: String = "DELETE FROM app_usage WHERE date >= (?) AND date <= (?)"
            val _stmt: SQLiteStatement = it.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, startTime)
                _argIndex = 2
                _stmt.bindLong(_argIndex, endTime)
                _stmt.step()
                null
            } finally {
                _stmt.close()
            }
        }
        MethodRecorder.o(10148)
    }

    override fun deleteAppUsageNotIn(startTime: Long, endTime: Long) {
        MethodRecorder.i(10150)
        performBlocking(db, false, true) {
            // Deletes everything outside a half-open window: with startTime 100 and endTime 200,
            // rows dated 100 through 199 stay and a row dated 200 is removed.
            val _sql: String = "DELETE FROM app_usage WHERE date < (?) OR date >= (?)"
            val _stmt: SQLiteStatement = it.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, startTime)
                _argIndex = 2
                _stmt.bindLong(_argIndex, endTime)
                _stmt.step()
                null
            } finally {
                _stmt.close()
            }
        }
        MethodRecorder.o(10150)
    }

    override fun deleteAppUsageOldThan(date: Long) {
        MethodRecorder.i(10149)
        performBlocking(db, false, true) {
            // Only strictly older rows go; rows dated exactly date are kept.
            val _sql: String = "DELETE FROM app_usage WHERE date < (?)"
            val _stmt: SQLiteStatement = it.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, date)
                _stmt.step()
                null
            } finally {
                _stmt.close()
            }
        }
        MethodRecorder.o(10149)
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> {
            MethodRecorder.i(10151)
            MethodRecorder.o(10151)
            return emptyList()
        }
    }
}

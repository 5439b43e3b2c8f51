package p.haeg.adapters

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.mibefen.sdk.engine.MibeFen

/** The SDK's SQLite database, with the tables of DatabaseSchema. */
class SdkDatabase(context: Context) : SQLiteOpenHelper(context, "mibefen_sdk.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        DatabaseSchema.getCreateStatements().forEach { db.execSQL(it) }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /** Updates the rows the query selects with its values, or inserts them when none matches. */
    fun write(query: TableQuery) {
        val values = query.values ?: return
        val db = writableDatabase
        if (db.update(query.table, values, query.selection(), query.args) == 0) {
            db.insertWithOnConflict(query.table, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun <E> readMany(query: TableQuery, mapper: CursorMapper<E>): List<E> =
        readableDatabase.query(query.table, null, query.selection(), query.args, null, null, query.order(), query.limit?.toString())
            .use { cursor ->
                val rows = ArrayList<E>()
                while (cursor.moveToNext()) mapper.mapRow(cursor)?.let { rows.add(it) }
                rows
            }

    /** The first row the query selects, or null. */
    fun <E> readOne(query: TableQuery, mapper: CursorMapper<E>): E? =
        readableDatabase.query(query.table, null, query.selection(), query.args, null, null, query.order(), "1")
            .use { cursor -> if (cursor.moveToFirst()) mapper.mapRow(cursor) else null }

    fun delete(query: TableQuery): Int = writableDatabase.delete(query.table, query.selection(), query.args)
}

private var database: SdkDatabase? = null

/** The SDK's database, opened on the SDK's context the first time it is used. */
@Synchronized
fun useDataBase(): SdkDatabase = database ?: SdkDatabase(checkNotNull(MibeFen.getContext()) { "The SDK has no context yet" }).also { database = it }

/*
 * Exposes search history rows (_id, keyword, time) from the history_info table, read-only, to
 * callers that pass a signature check. query opens a readable database through the helper that
 * createDbHelper creates once and caches. It then runs a SQLiteQueryBuilder restricted to the
 * three columns, taking limit and groupBy from URI query parameters. createTable supplies the
 * schema and is safe to call repeatedly.
 */
package com.mi.selletec.ui.globalsearch.migration

import app.util4.Logger2

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import com.mi.selletec.ui.globalsearch.utils.SQLiteContentProvider
import app.search.provider.CallerSignatureVerifier
import app.search.provider.SearchHistoryDbHelper

class HistoryDataProvider : SQLiteContentProvider() {

    val logTag: String = "HistoryDataProvider"

    var databaseHelper: SearchHistoryDbHelper? = null

    val databaseName: String = "b1screen.db"
    val databaseVersion = 3

    val tableName: String = "history_info"

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // Untrusted callers get a null cursor rather than an exception.
        if (!CallerSignatureVerifier.isCallerTrusted(context)) {
            Logger2.d(logTag, "no permission to query")
            return null
        }
        var database: SQLiteDatabase? = null
        // A failure to open the database is logged, and the null check below then returns null.
        try {
            database = databaseHelper?.readableDatabase
        } catch (e: Exception) {
            Logger2.logConcat("query() e: ", e.message, logTag)
        }
        if (database == null) return null
        val queryBuilder = SQLiteQueryBuilder()
        // For example, ?limit=10&groupBy=keyword becomes a LIMIT 10 and GROUP BY keyword clause;
        // absent parameters are null and omitted.
        val limit = uri.getQueryParameter("limit")
        val groupBy = uri.getQueryParameter("groupBy")
        // The projection map limits output to these three columns, and the builder rejects
        // requested columns outside it.
        val projectionMap: MutableMap<String, String> = HashMap()
        projectionMap["_id"] = "_id"
        projectionMap["keyword"] = "keyword"
        projectionMap["time"] = "time"
        queryBuilder.setProjectionMap(projectionMap)
        queryBuilder.tables = tableName
        val cursor: Cursor =
            queryBuilder.query(database, projection, selection, selectionArgs, groupBy, null, sortOrder, limit)
        Logger2.d(logTag, "query cursor size : ${cursor.count}")
        return cursor
    }

    /**
     * The helper is created on first call and reused afterwards.
     */
    override fun createDbHelper(context: android.content.Context?): SearchHistoryDbHelper =
        databaseHelper ?: SearchHistoryDbHelper(this, context).also { databaseHelper = it }

    fun createTable(db: SQLiteDatabase) =
        db.execSQL("CREATE TABLE IF NOT EXISTS $tableName (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, time INTEGER);")
}

/*
 * Serves read-only queries on a SQLite table of keywords and times to callers that pass
 * CallerSignatureVerifier, and returns nothing for getType, insert, delete and update.
 * createOpenHelper builds one DatabaseHelper and caches it in databaseHelper, and query reads
 * through that same helper, so query returns null while the helper is unset. The URI's "limit" and
 * "groupBy" parameters are passed straight into the query builder.
 */
package miui.branch.migration

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.Build

import java.util.HashMap

import app.search.provider.CallerSignatureVerifier
import miui.utils.DatabaseHelper
import com.mi.selletec.ui.globalsearch.utils.SQLiteContentProvider

class HistoryDataProvider: SQLiteContentProvider() {

    var databaseHelper: DatabaseHelper? = null

    val databaseName = "b1screen.db"
    val databaseVersion = 3
    val tableName = "history_info"

    /**
     * The helper is built on the first call only; later calls return the cached instance that
     * query also uses.
     */
    override fun createOpenHelper(context: Context?): SQLiteOpenHelper {
        if (databaseHelper == null) {
            databaseHelper = DatabaseHelper(this, context)
        }
        return databaseHelper!!
    }

    fun createTable(db: SQLiteDatabase) {
        // IF NOT EXISTS makes repeated calls harmless: an existing table and its rows are left as
        // they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS $tableName (_id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT, time INTEGER);")
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        if (!CallerSignatureVerifier.isCallerTrusted(context)) {
            return null
        }
        var database: SQLiteDatabase? = null
        try {
            // Any failure to open the database is swallowed and ends in a null cursor below.
            database = databaseHelper?.readableDatabase
        } catch (e: java.lang.Exception) {
        }
        if (database == null) {
            return null
        }
        val qb = SQLiteQueryBuilder()
        // For example, a URI ending ?limit=10&groupBy=keyword yields GROUP BY keyword LIMIT 10;
        // absent parameters stay null and add no clause.
        val limit: String? = uri.getQueryParameter("limit")
        val groupBy: String? = uri.getQueryParameter("groupBy")
        // Only these three columns are mapped, and strict mode rejects any projection column
        // outside this map.
        val projectionMap: MutableMap<String, String> = HashMap()
        projectionMap["_id"] = "_id"
        projectionMap["keyword"] = "keyword"
        projectionMap["time"] = "time"
        qb.setProjectionMap(projectionMap)
        qb.isStrict = true
        // Strict column and grammar checks exist only from API 29, so older releases rely on the
        // projection map alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            qb.isStrictColumns = true
            qb.isStrictGrammar = true
        }
        qb.tables = tableName
        val cursor = qb.query(
            database, projection, selection, selectionArgs,
            groupBy, null, sortOrder, limit
        )
        // The cursor watches the fixed contentUri rather than the incoming uri.
        cursor.setNotificationUri(context?.contentResolver, contentUri)
        return cursor
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Writes are not supported: inserts return null, and deletes and updates report zero rows.
     */
    override fun insertInTransaction(uri: Uri?, initialValues: ContentValues?): Uri? {
        return null
    }

    override fun deleteInTransaction(
        uri: Uri?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    override fun updateInTransaction(
        uri: Uri?, values: ContentValues?,
        selection: String?, selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    val contentUri: Uri = Uri.parse("content://com.miui.branch.search")

}

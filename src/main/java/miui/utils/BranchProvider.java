/*
 * Content provider for the com.miui.branch.search authority, backed by three SQLite tables:
 * app_category_info, category_info and history_info. Path codes 100, 200 and 300 pick the table.
 * Single inserts act as upserts keyed on pkgName, categoryId or keyword. A new history keyword
 * also trims history_info to its newest 100 rows by time. Bulk inserts write plain rows in one
 * transaction per call. Queries go through projection maps and accept optional limit and groupBy
 * URI parameters, and each cursor watches the authority root so it sees change notifications for
 * any of the three paths.
 */
package miui.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import tools.CrashLogger;

public class BranchProvider extends SQLiteContentProvider {

    /**
     * An unknown URI matches -1, which no branch handles, so each method falls through to its
     * default branch.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * SQLiteQueryBuilder maps requested column names through these identity maps and rejects any
     * column not listed. A null projection selects every mapped column.
     */
    public static final HashMap appCategoryProjectionMap = new HashMap();
    public static final HashMap categoryProjectionMap = new HashMap();
    public static final HashMap historyProjectionMap = new HashMap();
    /**
     * Created lazily by getDatabaseHelper. The other methods read it directly, so they depend on
     * that call having run first.
     */
    public BranchDatabaseHelper dbHelper;
    /**
     * Used as the notification URI for every query cursor. Cursor observers also receive changes
     * on descendant paths, so an insert into /history reaches them.
     */
    public static final Uri contentUri = Uri.parse("content://com.miui.branch.search");

    static {
        uriMatcher.addURI("com.miui.branch.search", "appcategoryinfo", 100);
        uriMatcher.addURI("com.miui.branch.search", "categoryinfo", 200);
        uriMatcher.addURI("com.miui.branch.search", "history", 300);
        appCategoryProjectionMap.put("_id", "_id");
        appCategoryProjectionMap.put("categoryId", "categoryId");
        appCategoryProjectionMap.put("pkgName", "pkgName");
        appCategoryProjectionMap.put("appScore", "appScore");
        categoryProjectionMap.put("_id", "_id");
        categoryProjectionMap.put("categoryId", "categoryId");
        categoryProjectionMap.put("categoryName", "categoryName");
        historyProjectionMap.put("_id", "_id");
        historyProjectionMap.put("keyword", "keyword");
        historyProjectionMap.put("time", "time");
    }

    @Override
    public final int deleteInTransaction(Uri uri, String selection, String[] selectionArgs) {
        int delete;
        // An unmatched URI deletes nothing and returns 0, whereas update and insert throw in that
        // case. A null selection deletes every row in the matched table.
        int match = uriMatcher.match(uri);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (match == 100) {
            delete = writableDatabase.delete("app_category_info", selection, selectionArgs);
        } else if (match == 200) {
            delete = writableDatabase.delete("category_info", selection, selectionArgs);
        } else if (match != 300) {
            delete = 0;
        } else {
            delete = writableDatabase.delete("history_info", selection, selectionArgs);
        }
        // Observers are notified only when at least one row was actually removed.
        if (delete > 0) {
            notifyChange(uri);
        }
        return delete;
    }

    @Override
    public final int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        int match = uriMatcher.match(uri);
        int i = 0;
        if (match == 100) {
            writableDatabase.beginTransaction();
            try {
                for (ContentValues contentValues : valuesArray) {
                    if (writableDatabase.insert("app_category_info", null, contentValues) != -1) {
                        i++;
                    }
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
            // Observers are notified even when no row was inserted.
            getContext().getContentResolver().notifyChange(uri, null);
            return i;
        } else if (match == 200) {
            writableDatabase.beginTransaction();
            try {
                for (ContentValues contentValues : valuesArray) {
                    if (writableDatabase.insert("category_info", null, contentValues) != -1) {
                        i++;
                    }
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return i;
        } else if (match != 300) {
            // Unmatched URIs go to the base class implementation.
            return super.bulkInsert(uri, valuesArray);
        } else {
            writableDatabase.beginTransaction();
            try {
                for (ContentValues contentValues : valuesArray) {
                    if (writableDatabase.insert("history_info", null, contentValues) != -1) {
                        i++;
                    }
                }
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
            getContext().getContentResolver().notifyChange(uri, null);
            return i;
        }
    }

    @Override
    public final SQLiteOpenHelper getDatabaseHelper(Context context) {
        // The helper is created once and reused by every later call.
        if (this.dbHelper == null) {
            this.dbHelper = new BranchDatabaseHelper(this, context);
        }
        return this.dbHelper;
    }

    /**
     * When the key column is empty, the values are inserted as a new row. Otherwise the first row
     * with the same key is updated in place and its id is returned. Inserting keyword "abc" twice
     * therefore leaves one row, with the second call's values. insertOrThrow throws on failure
     * instead of returning -1.
     */
    @Override
    public final Uri insertInTransaction(Uri uri, ContentValues contentValues) {
        long id;
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        int match = uriMatcher.match(uri);
        if (match == 100) {
            String pkgName = contentValues.getAsString("pkgName");
            try {
                if (TextUtils.isEmpty(pkgName)) {
                    id = writableDatabase.insertOrThrow("app_category_info", null, contentValues);
                } else {
                    cursor = writableDatabase.query("app_category_info", new String[]{"_id"}, "pkgName=?", new String[]{pkgName}, null, null, null);
                    // If duplicate keys already exist, only the first row returned is updated.
                    if (cursor.moveToNext()) {
                        id = cursor.getLong(0);
                        writableDatabase.update("app_category_info", contentValues, "_id=?", new String[]{Long.toString(id)});
                    } else {
                        id = writableDatabase.insertOrThrow("app_category_info", null, contentValues);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (match == 200) {
            String categoryId = contentValues.getAsString("categoryId");
            try {
                if (TextUtils.isEmpty(categoryId)) {
                    id = writableDatabase.insertOrThrow("category_info", null, contentValues);
                } else {
                    cursor = writableDatabase.query("category_info", new String[]{"_id"}, "categoryId=?", new String[]{categoryId}, null, null, null);
                    if (cursor.moveToNext()) {
                        id = cursor.getLong(0);
                        writableDatabase.update("category_info", contentValues, "_id=?", new String[]{Long.toString(id)});
                    } else {
                        id = writableDatabase.insertOrThrow("category_info", null, contentValues);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (match == 300) {
            String keyword = contentValues.getAsString("keyword");
            Cursor rawQuery = null;
            try {
                if (TextUtils.isEmpty(keyword)) {
                    id = writableDatabase.insertOrThrow("history_info", null, contentValues);
                } else {
                    cursor = writableDatabase.query("history_info", new String[]{"_id"}, "keyword=?", new String[]{keyword}, null, null, null);
                    if (cursor.moveToNext()) {
                        id = cursor.getLong(0);
                        writableDatabase.update("history_info", contentValues, "_id=?", new String[]{Long.toString(id)});
                    } else {
                        id = writableDatabase.insertOrThrow("history_info", null, contentValues);
                        // Rows are counted only after a new keyword is inserted; updating an
                        // existing keyword never triggers trimming.
                        rawQuery = writableDatabase.rawQuery("SELECT COUNT(*) AS count FROM history_info", null);
                        int count = 0;
                        if (rawQuery != null && rawQuery.moveToFirst()) {
                            // The column index is looked up by the alias count given in the SQL
                            // above.
                            count = rawQuery.getInt(rawQuery.getColumnIndex("count"));
                        }
                        // Keep only the newest 100 history entries
                        if (count > 100) {
                            // For example, 103 rows give an excess of 3, and the three rows with
                            // the smallest time values are deleted.
                            int excess = count - 100;
                            StringBuilder sb = new StringBuilder();
                            sb.append("_id IN (SELECT _id FROM history_info ORDER BY time ASC LIMIT ");
                            sb.append(excess);
                            sb.append(")");
                            writableDatabase.delete("history_info", sb.toString(), null);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (rawQuery != null) {
                    rawQuery.close();
                }
            }
        } else {
            // Insert fails loudly for unknown paths instead of returning null.
            throw new UnsupportedOperationException("Unknown insert URI " + uri);
        }
        if (id >= 0) {
            notifyChange(uri);
            return ContentUris.withAppendedId(uri, id);
        }
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public final int updateInTransaction(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        int update;
        int match = uriMatcher.match(uri);
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        if (match == 100) {
            update = writableDatabase.update("app_category_info", contentValues, selection, selectionArgs);
        } else if (match == 200) {
            update = writableDatabase.update("category_info", contentValues, selection, selectionArgs);
        } else if (match != 300) {
            throw new UnsupportedOperationException("Unknown update URI " + uri);
        } else {
            update = writableDatabase.update("history_info", contentValues, selection, selectionArgs);
        }
        if (update > 0) {
            notifyChange(uri);
        }
        return update;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase readableDatabase;
        // A failure to open the database is logged and the query returns null instead of throwing.
        try {
            readableDatabase = dbHelper.getReadableDatabase();
        } catch (Exception e) {
            CrashLogger.log(e);
            readableDatabase = null;
        }
        if (readableDatabase == null) {
            return null;
        }
        int match = uriMatcher.match(uri);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Both values come straight from the URI; for example, .../history?limit=10 returns at
        // most 10 rows. They are null when the parameter is absent.
        String limit = uri.getQueryParameter("limit");
        String groupBy = uri.getQueryParameter("groupBy");
        if (match == 100) {
            queryBuilder.setProjectionMap(appCategoryProjectionMap);
            queryBuilder.setTables("app_category_info");
        } else if (match == 200) {
            queryBuilder.setProjectionMap(categoryProjectionMap);
            queryBuilder.setTables("category_info");
        } else if (match == 300) {
            queryBuilder.setProjectionMap(historyProjectionMap);
            queryBuilder.setTables("history_info");
        } else {
            throw new UnsupportedOperationException("Unknown URL " + uri.toString());
        }
        // No HAVING clause is passed; groupBy is applied only when supplied through the URI.
        Cursor query = queryBuilder.query(readableDatabase, projection, selection, selectionArgs, groupBy, null, sortOrder, limit);
        query.setNotificationUri(getContext().getContentResolver(), contentUri);
        return query;
    }

}

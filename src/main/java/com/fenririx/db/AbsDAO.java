/*
 * Base class for data-access objects that read SQLite query results. It keeps the application
 * context and offers helpers that read an int or string column by name from a Cursor's current
 * row, and that close a cursor only when it is non-null and still open.
 */
package com.fenririx.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import gamesdk.Database;

@Keep
public abstract class AbsDAO {
    private Database mDB;
    private Context mContext = null;

    /**
     * Stores the application context rather than the one passed in, and does not keep the db
     * argument.
     */
    public AbsDAO(Database db, Context context) {
        this.mContext = context.getApplicationContext();
    }

    public final void closeCursorSafe(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public Context getContext() {
        return this.mContext;
    }

    public final Database getDB() {
        return null;
    }

    /**
     * Resolves the column index by name first, then reads that column from the cursor's current
     * row.
     */
    public final int getInt(Cursor cursor, String str) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(str);
        if (columnIndexOrThrow != -1) {
            return cursor.getInt(columnIndexOrThrow);
        }
        return 0;
    }

    public final SQLiteDatabase getReadableDatabase() {
        throw null;
    }

    public final String getString(Cursor cursor, String str) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow(str);
        if (columnIndexOrThrow != -1) {
            return cursor.getString(columnIndexOrThrow);
        }
        return null;
    }

    public SQLiteDatabase getWritableDatabase() {
        throw null;
    }

    public final void safeCloseCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}

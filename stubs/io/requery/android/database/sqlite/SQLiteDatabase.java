// Stand-in for requery's sqlite-android SQLiteDatabase (not served): hands each call on to the platform's android.database.sqlite.SQLiteDatabase.
package io.requery.android.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.core.os.CancellationSignal;

public final class SQLiteDatabase {
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /** Builds cursors for queries; only passed as null by this app. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static int releaseMemory() {
        return android.database.sqlite.SQLiteDatabase.releaseMemory();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    // The read-only flag only forbids writes; the platform call runs the statement the same way.
    public void execSQL(String sql, boolean readOnly) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs, boolean readOnly) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor query(String sql) {
        return db.rawQuery(sql, null);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        return db.rawQuery(sql, selectionArgs, platformSignal(cancellationSignal));
    }

    // The platform binds query arguments as text; SQLite's column affinity converts them back.
    public Cursor rawQuery(String sql, Object[] bindArgs, CancellationSignal cancellationSignal) {
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                args[i] = bindArgs[i] == null ? null : String.valueOf(bindArgs[i]);
            }
        }
        return rawQuery(sql, args, cancellationSignal);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insert(String table, int conflictAlgorithm, ContentValues values) {
        return db.insertWithOnConflict(table, null, values, conflictAlgorithm);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values, int conflictAlgorithm) {
        return db.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    // A DEFERRED transaction: the platform's read-only begin (API 35) is one; else a non-exclusive begin.
    public void beginTransactionDeferred(boolean readOnly) {
        if (readOnly && android.os.Build.VERSION.SDK_INT >= 35) {
            db.beginTransactionReadOnly();
        } else {
            db.beginTransactionNonExclusive();
        }
    }

    public void beginTransactionNonExclusive() {
        db.beginTransactionNonExclusive();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void setMaxSqlCacheSize(int cacheSize) {
        db.setMaxSqlCacheSize(cacheSize);
    }

    public boolean enableWriteAheadLogging() {
        return db.enableWriteAheadLogging();
    }

    public boolean isDatabaseIntegrityOk() {
        return db.isDatabaseIntegrityOk();
    }

    // Prepares each statement ahead of its run, so that the connection's statement cache (setMaxSqlCacheSize) holds
    // it; one that cannot be prepared yet (it reads a table that its setup creates) is prepared when it runs.
    public void createPrecomputeJob(java.util.List<String> statements) {
        for (String sql : statements) {
            try {
                db.compileStatement(sql).close();
            } catch (android.database.SQLException e) {
                // left to its run
            }
        }
    }

    @Override
    public String toString() {
        return db.toString();
    }

    private static android.os.CancellationSignal platformSignal(CancellationSignal signal) {
        return signal == null ? null : (android.os.CancellationSignal) signal.getCancellationSignalObject();
    }
}

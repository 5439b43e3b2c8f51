/*
 * Reads and writes rows of the Fragment table, keyed by task id, through Room. Writes go through
 * DBUtil.performBlocking and run on a writable connection inside a transaction. The read fills a
 * pooled query, walks its cursor and copies each row into a new DownloadFragment. The database
 * field must hold a ValvaLorDatabase_Impl before any query method runs.
 */
package com.mi.globalminusscreen.valvalor.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.selletec.settings.UpdateDeleteAdapter;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.DaoQueryAction;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

/**
 * Room's implementation of {@link FragmentDao}, built by ValvaLorDatabase_Impl.
 */
public final class FragmentDao_Impl extends FragmentDao {
    /**
     * Typed as Object, so every method casts it back to ValvaLorDatabase_Impl; the one-argument
     * constructor only ever stores that type here.
     */
    public Object database;
    /** The Fragment INSERT OR REPLACE adapter. */
    public Object insertAdapter;
    /** The Fragment UPDATE adapter. */
    public Object updateAdapter;

    public FragmentDao_Impl(ValvaLorDatabase_Impl database) {
        this.database = database;
        insertAdapter = new InsertStatementAdapter(3);
        updateAdapter = new UpdateDeleteAdapter(2);
    }

    @Override
    public long insertOrReplace(DownloadFragment downloadFragment) {
        // The false and true arguments ask for a writable connection inside a transaction, and the
        // Long the callback yields is unboxed as the return value.
        return (Long) DBUtil.performBlocking((ValvaLorDatabase_Impl) database, false, true,
                new RoomCallbackAdapter(this, downloadFragment, 1));
    }

    @Override
    public int updateFragment(DownloadFragment downloadFragment) {
        // Same call shape as insertOrReplace but with mode 0 in the callback, and the Integer it
        // yields is returned unboxed.
        return (Integer) DBUtil.performBlocking((ValvaLorDatabase_Impl) database, false, true,
                new RoomCallbackAdapter(this, downloadFragment, 0));
    }

    /**
     * Runs in its own write transaction; a failed delete rolls it back.
     */
    public void clearAll() {
        MethodRecorder.i(1470);
        DBUtil.performBlocking((ValvaLorDatabase_Impl) database, false, true, connection -> {
            // With no where clause, every row in the table is removed, whatever its task.
            SQLiteStatement statement = connection.prepare("delete from Fragment");
            try {
                statement.step();
                return null;
            } finally {
                // Closing in finally frees the statement even when step throws, before the
                // transaction finishes.
                statement.close();
            }
        });
        MethodRecorder.o(1470);
    }

    /**
     * The task id binds to placeholder 1. An id that matches no row deletes nothing and raises no
     * error.
     */
    @Override
    public void deleteByTaskId(long id) {
        MethodRecorder.i(1471);
        DBUtil.performBlocking((ValvaLorDatabase_Impl) database, false, true, new DaoQueryAction(id, 13));
        MethodRecorder.o(1471);
    }

    public ArrayList getFragmentsByTaskId(long taskId) {
        MethodRecorder.i(1474);
        // The query is taken from Room's shared pool with one bind slot, so it must be released,
        // which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Fragment where taskId = ?", 1);
        query.bindLong(1, taskId);
        RoomDatabase db = (ValvaLorDatabase_Impl) database;
        // Fails fast if a coroutine transaction is active, because this blocking read would not
        // join it.
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false);
        ArrayList list;
        try {
            // Each lookup throws if its column is absent, so a table missing any of these nine
            // names fails before any row is read.
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            int fragmentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fragmentId");
            int startPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "startPosition");
            int endPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endPosition");
            int currentPositionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currentPosition");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int reasonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reason");
            int lastModifyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lastModifyTimeStamp");
            int downloadedBytesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadedBytes");
            // Sized to the number of rows, so a task id with no rows gives an empty list rather
            // than null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                DownloadFragment fragment = new DownloadFragment();
                long taskIdValue = cursor.getLong(taskIdIndex);
                MethodRecorder.i(936);
                fragment.taskId = taskIdValue;
                MethodRecorder.o(936);
                long fragmentId = cursor.getLong(fragmentIdIndex);
                MethodRecorder.i(938);
                fragment.setFragmentId(fragmentId);
                MethodRecorder.o(938);
                fragment.setStartPosition(cursor.getLong(startPositionIndex));
                fragment.setEndPosition(cursor.getLong(endPositionIndex));
                long currentPosition = cursor.getLong(currentPositionIndex);
                MethodRecorder.i(944);
                fragment.setCurrentPosition(currentPosition);
                MethodRecorder.o(944);
                // status is the only column checked for SQL NULL; the others are read straight as
                // long or int.
                fragment.setStatus(cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex));
                int reason = cursor.getInt(reasonIndex);
                MethodRecorder.i(948);
                fragment.reason = reason;
                MethodRecorder.o(948);
                long lastModifyTimeStamp = cursor.getLong(lastModifyIndex);
                MethodRecorder.i(950);
                fragment.lastModifyTimeStamp = lastModifyTimeStamp;
                MethodRecorder.o(950);
                long downloadedBytes = cursor.getLong(downloadedBytesIndex);
                MethodRecorder.i(952);
                fragment.setDownloadedBytes(downloadedBytes);
                MethodRecorder.o(952);
                list.add(fragment);
            }
        } finally {
            // Runs on success and on failure, closing the cursor, returning the query to the pool
            // and pairing the 1474 entry record with its exit.
            cursor.close();
            query.release();
            MethodRecorder.o(1474);
        }
        return list;
    }

    public FragmentDao_Impl() {
    }
}

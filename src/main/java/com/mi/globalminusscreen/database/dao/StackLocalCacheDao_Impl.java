/*
 * Stores one record per stack in stack_local_caches through Room. Each public DAO method hands a
 * function object to DBUtil.performBlocking, which runs it with a SQLiteConnection. Writes then go
 * through the insert or update adapter built in the constructor, and reads and deletes run
 * prepared statements in the private *Body methods. Reads open a read-only call with no
 * transaction; deletes, inserts and updates ask for a writable call inside a transaction.
 */
package com.mi.globalminusscreen.database.dao;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.MultiFunction1;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.SQLiteStatementUtil;

import com.mi.selletec.ui.globalsearch.zeroPage.DaoQueryFunction;
import com.mi.globalminusscreen.database.entity.StackLocalCacheD0;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * DAO over stack_local_caches, with rows of stack_id and a nullable stack_order_record string.
 * Insert and update hand a StackLocalCacheTask to DBUtil.performBlocking, and that task calls
 * back into the static *Task methods.
 */
public final class StackLocalCacheDao_Impl implements StackLocalCacheDao {
    /**
     * The database every performBlocking call runs against; the adapters and bodies get their
     * connection from those calls, not from this field.
     */
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfStackLocalCacheD0;
    private final EntityDeleteOrUpdateAdapter __updateAdapterOfStackLocalCacheD0;

    public StackLocalCacheDao_Impl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        // OR IGNORE drops a row that breaks a table constraint without raising an error, so
        // insertLocalRecordCache gives no sign that nothing was written.
        this.__insertAdapterOfStackLocalCacheD0 = new EntityInsertAdapter() {
            @NonNull
            @Override
            public String createQuery() {
                MethodRecorder.i(10195);
                MethodRecorder.o(10195);
                return "INSERT OR IGNORE INTO `stack_local_caches` (`stack_id`,`stack_order_record`) VALUES (?,?)";
            }

            public void bind(@NonNull SQLiteStatement statement, @NonNull StackLocalCacheD0 entity) {
                MethodRecorder.i(10196);
                // Placeholders are 1-based: 1 takes the stack id and 2 the JSON text. The text is
                // bound as SQL NULL when absent, so the column stays null rather than holding
                // text.
                statement.bindLong(1, entity.getStackId());
                if (entity.getStackOrderRecordJson() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getStackOrderRecordJson());
                }
                MethodRecorder.o(10196);
            }

            @Override
            public void bind(@NonNull SQLiteStatement statement, @NonNull Object entity) {
                // The untyped overload the adapter calls; an entity of another type fails here
                // with ClassCastException.
                bind(statement, (StackLocalCacheD0) entity);
            }
        };
        // stack_id is bound both into SET and into the WHERE clause, so an update never moves a
        // row to another id and only rewrites stack_order_record. An entity whose id has no row
        // changes nothing.
        this.__updateAdapterOfStackLocalCacheD0 = new EntityDeleteOrUpdateAdapter() {
            @NonNull
            @Override
            public String createQuery() {
                MethodRecorder.i(10215);
                MethodRecorder.o(10215);
                return "UPDATE OR IGNORE `stack_local_caches` SET `stack_id` = ?,`stack_order_record` = ? WHERE `stack_id` = ?";
            }

            public void bind(@NonNull SQLiteStatement statement, @NonNull StackLocalCacheD0 entity) {
                MethodRecorder.i(10216);
                statement.bindLong(1, entity.getStackId());
                if (entity.getStackOrderRecordJson() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getStackOrderRecordJson());
                }
                statement.bindLong(3, entity.getStackId());
                MethodRecorder.o(10216);
            }

            @Override
            public void bind(@NonNull SQLiteStatement statement, @NonNull Object entity) {
                bind(statement, (StackLocalCacheD0) entity);
            }
        };
    }

    /**
     * Public so function objects outside this class can reach the private body; it only forwards.
     */
    public static Object deleteLocalRecordCacheByIdTask(final int stackId, final SQLiteConnection db) throws Exception {
        return deleteLocalRecordCacheByIdBody(stackId, db);
    }

    @Override
    public void deleteLocalRecordCacheById(final int stackId) {
        MethodRecorder.i(10176);
        // Writable call inside a transaction; the function object is built from the stack id and
        // kind 2.
        androidx.room.util.DBUtil.performBlocking(__db, false, true, new DaoQueryFunction(stackId, 2));
        MethodRecorder.o(10176);
    }

    public static List getAllLocalRecordCacheTask(SQLiteConnection connection) throws Exception {
        return getAllLocalRecordCacheBody(connection);
    }

    @Override
    public List<StackLocalCacheD0> getAllLocalRecordCache() {
        MethodRecorder.i(10175);
        // The read returns an untyped List cast to List<StackLocalCacheD0>; an empty table gives
        // an empty list, not null.
        List records = (List) androidx.room.util.DBUtil.performBlocking(__db, true, false, new MultiFunction1(22));
        MethodRecorder.o(10175);
        return records;
    }

    public static StackLocalCacheD0 getLocalRecordCacheByIdTask(final int stackId, final SQLiteConnection db) throws Exception {
        return getLocalRecordCacheByIdBody(stackId, db);
    }

    @Override
    public StackLocalCacheD0 getLocalRecordCacheById(final int stackId) {
        MethodRecorder.i(10174);
        // Read-only call with no transaction; the result is null when no row has this stack id.
        StackLocalCacheD0 record = (StackLocalCacheD0) androidx.room.util.DBUtil.performBlocking(__db, true, false, new DaoQueryFunction(stackId, 3));
        MethodRecorder.o(10174);
        return record;
    }

    /**
     * Called by StackLocalCacheTask for kind 0 with the connection it receives.
     */
    public static Object insertLocalRecordCacheTask(StackLocalCacheDao_Impl obj, StackLocalCacheD0 stackLocalCacheD0, SQLiteConnection connection) {
        return obj.insertLocalRecordCacheBody(stackLocalCacheD0, connection);
    }

    @Override
    public void insertLocalRecordCache(final StackLocalCacheD0 stackLocalCache) {
        MethodRecorder.i(10172);
        // The null check runs before any database work, so a null entity never reaches
        // performBlocking.
        if (stackLocalCache == null) {
            NullPointerException exception = new NullPointerException();
            MethodRecorder.o(10172);
            throw exception;
        }
        // Kind 0 makes the task insert; updateLocalRecordCache passes 1 instead.
        androidx.room.util.DBUtil.performBlocking(__db, false, true, new StackLocalCacheTask(this, stackLocalCache, 0));
        MethodRecorder.o(10172);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        MethodRecorder.i(10177);
        // Both columns are a plain integer and text, so no type converters are listed; the
        // returned list is immutable.
        List converters = Collections.emptyList();
        MethodRecorder.o(10177);
        return converters;
    }

    /**
     * Called by StackLocalCacheTask for every kind other than 0.
     */
    public static Object updateLocalRecordCacheTask(StackLocalCacheDao_Impl obj, StackLocalCacheD0 stackLocalCacheD0, SQLiteConnection connection) {
        return obj.updateLocalRecordCacheBody(stackLocalCacheD0, connection);
    }

    @Override
    public void updateLocalRecordCache(final StackLocalCacheD0 stackLocalCache) {
        MethodRecorder.i(10173);
        if (stackLocalCache == null) {
            NullPointerException exception = new NullPointerException();
            MethodRecorder.o(10173);
            throw exception;
        }
        androidx.room.util.DBUtil.performBlocking(__db, false, true, new StackLocalCacheTask(this, stackLocalCache, 1));
        MethodRecorder.o(10173);
    }

    private Object insertLocalRecordCacheBody(StackLocalCacheD0 stackLocalCache, SQLiteConnection connection) {
        // Returns null only because the function object must yield an Object;
        // insertLocalRecordCache ignores the result.
        __insertAdapterOfStackLocalCacheD0.insert(connection, stackLocalCache);
        return null;
    }

    private static Object deleteLocalRecordCacheByIdBody(int stackId, SQLiteConnection connection) throws Exception {
        // Deleting an id with no row is not an error; step simply changes nothing.
        SQLiteStatement _stmt = connection.prepare("DELETE FROM stack_local_caches WHERE stack_id = ?");
        // bindLong takes a long, so the int id is widened; every int value fits without loss.
        long stackIdValue = (long) stackId;
        try {
            _stmt.bindLong(1, stackIdValue);
            _stmt.step();
        } finally {
            // finally closes the statement even when bind or step throws.
            _stmt.close();
        }
        return null;
    }

    private static List getAllLocalRecordCacheBody(SQLiteConnection connection) throws Exception {
        SQLiteStatement _stmt = connection.prepare("SELECT * FROM stack_local_caches");
        try {
            // Column positions are resolved once, before the loop; getColumnIndexOrThrow throws if
            // the result lacks either column.
            int _cursorIndexOfStackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stack_id");
            int _cursorIndexOfStackOrderRecord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stack_order_record");
            List _result = new ArrayList();

            while (_stmt.step()) {
                // stack_id is read as a long and narrowed to int; a stored value outside the int
                // range would wrap.
                int _tmpStackId = (int) _stmt.getLong(_cursorIndexOfStackId);
                String _tmpStackOrderRecord;
                // isNull is checked first so a NULL record stays null instead of being read as
                // text.
                if (_stmt.isNull(_cursorIndexOfStackOrderRecord)) {
                    _tmpStackOrderRecord = null;
                } else {
                    _tmpStackOrderRecord = _stmt.getText(_cursorIndexOfStackOrderRecord);
                }

                StackLocalCacheD0 _item = new StackLocalCacheD0(_tmpStackId, _tmpStackOrderRecord);
                _result.add(_item);
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static StackLocalCacheD0 getLocalRecordCacheByIdBody(int stackId, SQLiteConnection connection) throws Exception {
        SQLiteStatement _stmt = connection.prepare("SELECT * FROM stack_local_caches WHERE stack_id = ?");
        long stackIdValue = (long) stackId;
        StackLocalCacheD0 _result;
        try {
            // The id is bound before step runs the query; only the first row is read, so any
            // further match is ignored.
            _stmt.bindLong(1, stackIdValue);
            int _cursorIndexOfStackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stack_id");
            int _cursorIndexOfStackOrderRecord = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stack_order_record");
            if (_stmt.step()) {
                int _tmpStackId = (int) _stmt.getLong(_cursorIndexOfStackId);
                String _tmpStackOrderRecord;
                if (_stmt.isNull(_cursorIndexOfStackOrderRecord)) {
                    _tmpStackOrderRecord = null;
                } else {
                    _tmpStackOrderRecord = _stmt.getText(_cursorIndexOfStackOrderRecord);
                }

                _result = new StackLocalCacheD0(_tmpStackId, _tmpStackOrderRecord);
            } else {
                _result = null;
            }
        } finally {
            _stmt.close();
        }

        return _result;
    }

    /**
     * handle runs the UPDATE statement for one entity; null is returned for the same reason as in
     * insertLocalRecordCacheBody.
     */
    private Object updateLocalRecordCacheBody(StackLocalCacheD0 stackLocalCache, SQLiteConnection connection) {
        __updateAdapterOfStackLocalCacheD0.handle(connection, stackLocalCache);
        return null;
    }
}

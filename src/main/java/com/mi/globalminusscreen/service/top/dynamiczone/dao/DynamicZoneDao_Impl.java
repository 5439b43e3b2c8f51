/*
 * Reads and writes card click records in the dynamic_zone_card_clicks table through Room. Each
 * public method passes a lambda and the caller's continuation to DBUtil.performSuspending. Reads
 * run read-only without a transaction, and writes run inside a transaction. A private static body
 * method then runs the SQL on the connection it is handed. Read methods turn rows into
 * CardClickRecord objects, finding columns by name. The only state the methods share is the
 * database and the insert adapter, both set once in the constructor.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DynamicZoneDao_Impl implements DynamicZoneDao {
    // Passed to every performSuspending call, which supplies the connection each body method uses.
    private final RoomDatabase db;
    
    // Built once and reused for every insert; its SQL and its bind method must agree on column
    // order.
    private final EntityInsertAdapter<CardClickRecord> insertAdapter;
    
    public DynamicZoneDao_Impl(@NonNull final RoomDatabase rdb) {
        this.db = rdb;
        this.insertAdapter = new EntityInsertAdapter<CardClickRecord>() {
            @Override
            @NonNull
            public String createQuery() {
                MethodRecorder.i(15113);
                MethodRecorder.o(15113);
                // INSERT OR REPLACE replaces a row that clashes with a unique constraint instead
                // of failing. Placeholders 1 to 3 map to card_id, click_count and last_click_time,
                // the same indices bind uses.
                return "INSERT OR REPLACE INTO `dynamic_zone_card_clicks` (`card_id`,`click_count`,`last_click_time`) VALUES (?,?,?)";
            }
            
            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                    @NonNull final CardClickRecord entity) {
                MethodRecorder.i(15114);
                // A null card id is bound as SQL NULL rather than passed to bindText.
                if (entity.getCardId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getCardId());
                }
                // The int count is widened to long because integers are bound only as long.
                statement.bindLong(2, (long) entity.getClickCount());
                statement.bindLong(3, entity.getLastClickTime());
                MethodRecorder.o(15114);
            }
        };
    }
    
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converter classes are declared for this DAO, so the list is empty.
        MethodRecorder.i(15121);
        List<Class<?>> listOf = Collections.emptyList();
        MethodRecorder.o(15121);
        return listOf;
    }
    
    private static Unit insertOrUpdateClickRecordBody(final DynamicZoneDao_Impl _this,
            final CardClickRecord record, SQLiteConnection _connection) {
        // Runs the adapter's INSERT OR REPLACE with the record bound to it.
        _this.insertAdapter.insert(_connection, record);
        return Unit.INSTANCE;
    }
    
    @Override
    public Object insertOrUpdateClickRecord(final CardClickRecord record,
            Continuation<? super Unit> continuation) {
        MethodRecorder.i(15115);
        // A null record fails before any database work. The o call runs before the throw, so every
        // i call is matched on this path too.
        if (record == null) {
            MethodRecorder.o(15115);
            throw new NullPointerException();
        }
        // Flags are read-only false and transaction true. Following the coroutine convention, the
        // returned Object is either the result or a suspension marker.
        Object result = DBUtil.performSuspending(db, false, true,
                _connection -> insertOrUpdateClickRecordBody(this, record, _connection), continuation);
        MethodRecorder.o(15115);
        return result;
    }
    
    @Override
    public Object getClickRecord(final String cardId,
            Continuation<? super CardClickRecord> continuation) {
        MethodRecorder.i(15116);
        // Read-only and outside a transaction, since the query only selects.
        Object result = DBUtil.performSuspending(db, true, false,
                _connection -> getClickRecordBody(cardId, _connection), continuation);
        MethodRecorder.o(15116);
        return result;
    }
    
    private static CardClickRecord getClickRecordBody(final String cardId,
                                                      SQLiteConnection _connection) {
        // When cardId is null it is bound as NULL, and card_id = NULL never matches in SQL, so the
        // result is null.
        SQLiteStatement _stmt = _connection.prepare("SELECT * FROM dynamic_zone_card_clicks WHERE card_id = ?");
        try {
            int _argIndex = 1;
            if (cardId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindText(_argIndex, cardId);
            }
            // Columns are found by name, so the column order of SELECT * does not matter. A
            // missing column throws instead of reading the wrong one.
            final int _columnIndexOfCardId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_id");
            final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "click_count");
            final int _columnIndexOfLastClickTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_click_time");
            final CardClickRecord _result;
            // Only the first matching row is read. If no row matches, the method returns null.
            if (_stmt.step()) {
                final String _tmpCardId;
                if (_stmt.isNull(_columnIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _stmt.getText(_columnIndexOfCardId);
                }
                final int _tmpClickCount;
                // Narrowing keeps only the low 32 bits, so a stored value of 4294967301 (2^32 + 5)
                // reads back as 5.
                _tmpClickCount = (int)(_stmt.getLong(_columnIndexOfClickCount));
                final long _tmpLastClickTime;
                _tmpLastClickTime = _stmt.getLong(_columnIndexOfLastClickTime);
                _result = new CardClickRecord(_tmpCardId,_tmpClickCount,_tmpLastClickTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
    
    @Override
    public Object getAllClickRecords(Continuation<? super List<CardClickRecord>> continuation) {
        MethodRecorder.i(15117);
        Object result = DBUtil.performSuspending(db, true, false,
                _connection -> getAllClickRecordsBody(_connection), continuation);
        MethodRecorder.o(15117);
        return result;
    }
    
    private static List<CardClickRecord> getAllClickRecordsBody(SQLiteConnection _connection) {
        // With no ORDER BY, row order is not fixed. An empty table gives an empty list, never
        // null.
        SQLiteStatement _stmt = _connection.prepare("SELECT * FROM dynamic_zone_card_clicks");
        try {
            final int _columnIndexOfCardId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_id");
            final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "click_count");
            final int _columnIndexOfLastClickTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_click_time");
            final List<CardClickRecord> _result = new ArrayList<CardClickRecord>();
            while (_stmt.step()) {
                final String _tmpCardId;
                if (_stmt.isNull(_columnIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _stmt.getText(_columnIndexOfCardId);
                }
                final int _tmpClickCount;
                _tmpClickCount = (int)(_stmt.getLong(_columnIndexOfClickCount));
                final long _tmpLastClickTime;
                _tmpLastClickTime = _stmt.getLong(_columnIndexOfLastClickTime);
                _result.add(new CardClickRecord(_tmpCardId,_tmpClickCount,_tmpLastClickTime));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
    
    @Override
    public Object getRecentClickRecords(final long since,
            Continuation<? super List<CardClickRecord>> continuation) {
        MethodRecorder.i(15118);
        Object result = DBUtil.performSuspending(db, true, false,
                _connection -> getRecentClickRecordsBody(since, _connection), continuation);
        MethodRecorder.o(15118);
        return result;
    }
    
    private static List<CardClickRecord> getRecentClickRecordsBody(final long since,
                                                                   SQLiteConnection _connection) {
        // The comparison is strict: with since = 1000, a record at 1000 is left out and one at
        // 1001 is included.
        SQLiteStatement _stmt = _connection.prepare("SELECT * FROM dynamic_zone_card_clicks WHERE last_click_time > ?");
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, since);
            final int _columnIndexOfCardId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "card_id");
            final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "click_count");
            final int _columnIndexOfLastClickTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_click_time");
            final List<CardClickRecord> _result = new ArrayList<CardClickRecord>();
            while (_stmt.step()) {
                final String _tmpCardId;
                if (_stmt.isNull(_columnIndexOfCardId)) {
                    _tmpCardId = null;
                } else {
                    _tmpCardId = _stmt.getText(_columnIndexOfCardId);
                }
                final int _tmpClickCount;
                _tmpClickCount = (int)(_stmt.getLong(_columnIndexOfClickCount));
                final long _tmpLastClickTime;
                _tmpLastClickTime = _stmt.getLong(_columnIndexOfLastClickTime);
                _result.add(new CardClickRecord(_tmpCardId,_tmpClickCount,_tmpLastClickTime));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
    
    @Override
    public Object deleteExpiredRecords(final long beforeTime,
            Continuation<? super Unit> continuation) {
        MethodRecorder.i(15119);
        // Runs as a write inside a transaction, like the insert.
        Object result = DBUtil.performSuspending(db, false, true,
                _connection -> deleteExpiredRecordsBody(beforeTime, _connection), continuation);
        MethodRecorder.o(15119);
        return result;
    }
    
    private static Unit deleteExpiredRecordsBody(final long beforeTime,
                                                 SQLiteConnection _connection) {
        // Also strict: a record at exactly beforeTime survives the delete. So using one boundary
        // value for both calls neither deletes nor returns that record.
        SQLiteStatement _stmt = _connection.prepare("DELETE FROM dynamic_zone_card_clicks WHERE last_click_time < ?");
        try {
            _stmt.bindLong(1, beforeTime);
            // A single step runs the DELETE, because it yields no rows.
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }
    
    @Override
    public Object deleteAllClickRecords(Continuation<? super Unit> continuation) {
        MethodRecorder.i(15120);
        Object result = DBUtil.performSuspending(db, false, true,
                _connection -> deleteAllClickRecordsBody(_connection), continuation);
        MethodRecorder.o(15120);
        return result;
    }
    
    private static Unit deleteAllClickRecordsBody(SQLiteConnection _connection) {
        // Removes every row but keeps the table.
        SQLiteStatement _stmt = _connection.prepare("DELETE FROM dynamic_zone_card_clicks");
        try {
            _stmt.step();
            return Unit.INSTANCE;
        } finally {
            _stmt.close();
        }
    }
}

/*
 * Reads and writes the vocabulary table, whose rows pair an origin word ow with a rewritten word
 * rw under a type t and a priority. Each public DAO method wraps its work in a Function1 and hands
 * it to DBUtil.performBlocking: writes run as writable transactions and reads as read-only calls.
 * The dispatcher then calls back a static task method, which reaches the private statement code on
 * the connection it was given. The insert and delete adapters are built once per DAO and reused,
 * and every query maps rows to fresh VocabularyBean objects.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.annotation.NonNull;
import androidx.camera.lifecycle.MultiFunction1;
import androidx.room.RoomDatabase;

import com.mi.ai.search.business.answers.database.DbQueryFunction;
import com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VocabularyDao_Impl implements VocabularyDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfVocabularyBean;
    private final EntityDeleteOrUpdateAdapter __deleteAdapterOfVocabularyBean;

    public VocabularyDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Binds the four bean fields in column order ow, rw, t, priority. Because (ow, t) is the
        // table's primary key, inserting a bean whose origin word and type match a stored row
        // replaces that row. For example, a second insert of origin word "wifi" under the same
        // type with a new rw updates the row instead of adding one.
        this.__insertAdapterOfVocabularyBean = new EntityInsertAdapter<VocabularyBean>() {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `vocabulary` (`ow`,`rw`,`t`,`priority`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                    @NonNull final VocabularyBean entity) {
                // A null field is bound as SQL NULL. For the NOT NULL columns ow and t, SQLite's
                // REPLACE conflict rule then stores the column's declared default instead of
                // failing.
                if (entity.getOriginWord() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getOriginWord());
                }
                if (entity.getRewrittenWord() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getRewrittenWord());
                }
                if (entity.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, entity.getType());
                }
                statement.bindLong(4, entity.getPriority());
            }
        };
        // The delete matches on the primary key pair only, so the rw and priority of the passed
        // beans are ignored.
        this.__deleteAdapterOfVocabularyBean = new EntityDeleteOrUpdateAdapter<VocabularyBean>() {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `vocabulary` WHERE `ow` = ? AND `t` = ?";
            }

            @Override
            public void bind(@NonNull final SQLiteStatement statement,
                    @NonNull final VocabularyBean entity) {
                // A null origin word or type binds NULL, and a comparison with NULL is never true
                // in SQL, so such a bean deletes nothing.
                if (entity.getOriginWord() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getOriginWord());
                }
                if (entity.getType() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getType());
                }
            }
        };
    }

    // Entry points invoked by the query and write dispatchers.
    public static Object clearDBTask(final String type, final SQLiteConnection _connection) throws Exception {
        return clearByType(type, _connection);
    }

    public static Object deleteItemsTask(final VocabularyDao_Impl dao, final List items, final SQLiteConnection _connection) {
        return dao.deleteItemsImpl(items, _connection);
    }

    public static Object insertVocabularyTask(final VocabularyDao_Impl dao, final List items, final SQLiteConnection _connection) {
        return dao.insertVocabularyImpl(items, _connection);
    }

    public static List getAllVocabularyTask(final SQLiteConnection _connection) throws Exception {
        return queryAllVocabulary(_connection);
    }

    public static List getVocabularyTask(final String type, final String originWord, final SQLiteConnection _connection) {
        return queryVocabulary(type, originWord, _connection);
    }

    public static List getCommonVocabularyTask(final String type, final SQLiteConnection _connection) throws Exception {
        return queryCommonVocabulary(type, _connection);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes the cast to T unchecked, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler treats the branch as ending.
        throw (T) throwable;
    }

    @Override
    public void insertVocabulary(final List<VocabularyBean> items) {
        // Throws NullPointerException on a null list before any database work starts.
        items.getClass();
        // The false, true flags ask for a writable connection inside a transaction, so a failure
        // partway through rolls back the whole list rather than leaving some beans inserted.
        DBUtil.performBlocking(this.__db, false, true, new DaoWriteDispatcher(this, items, 0));
    }

    @Override
    public void deleteItems(final List<VocabularyBean> items) {
        items.getClass();
        // Kind 1 routes to the delete task, and all beans are removed within one transaction.
        DBUtil.performBlocking(this.__db, false, true, new DaoWriteDispatcher(this, items, 1));
    }

    @Override
    public void clearDB(final String type) {
        // Runs under a writable transaction like the other writes, passing the type with kind 2.
        DBUtil.performBlocking(this.__db, false, true, new DbQueryFunction(type, 2));
    }

    @Override
    public List<VocabularyBean> getVocabulary(final String type, final String originWord) {
        // The true, false flags run the read on a read-only connection without a transaction. Kind
        // 0 routes to queryVocabulary with the type first and the origin word second.
        return (List<VocabularyBean>) DBUtil.performBlocking(this.__db, true, false, new DaoQueryDispatcher(type, originWord, 0));
    }

    @Override
    public List<VocabularyBean> getCommonVocabulary(final String type) {
        return (List<VocabularyBean>) DBUtil.performBlocking(this.__db, true, false, new DbQueryFunction(type, 1));
    }

    @Override
    public List<VocabularyBean> getAllVocabulary() {
        return (List<VocabularyBean>) DBUtil.performBlocking(this.__db, true, false, new MultiFunction1(9));
    }

    private Object insertVocabularyImpl(final List items, final SQLiteConnection _connection) {
        // The adapter binds and runs the insert for each bean in the list. Null is returned
        // because a write has no result to give back through Function1.
        this.__insertAdapterOfVocabularyBean.insert(_connection, items);
        return null;
    }

    private Object deleteItemsImpl(final List items, final SQLiteConnection _connection) {
        // handleMultiple runs the delete once per bean, so an empty list changes nothing.
        this.__deleteAdapterOfVocabularyBean.handleMultiple(_connection, items);
        return null;
    }

    private static Object clearByType(final String type, final SQLiteConnection _connection) throws Exception {
        final SQLiteStatement _stmt = _connection.prepare("DELETE FROM vocabulary where t = ?");
        try {
            // A null type binds NULL, which matches no row, so clearing with a null type deletes
            // nothing.
            if (type == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, type);
            }

            // A single step runs the delete; the statement yields no rows.
            _stmt.step();
        } finally {
            // Closing in finally releases the prepared statement even when binding or stepping
            // throws.
            _stmt.close();
        }

        return null;
    }

    private static List queryVocabulary(final String type, final String originWord, final SQLiteConnection _connection) {
        try {
            // COLLATE NOCASE applies only to the ow comparison, so origin words match regardless
            // of ASCII letter case ("WiFi" finds "wifi"), while the type must match exactly.
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM vocabulary where t = ? and ow COLLATE NOCASE = ?");
            try {
                if (type == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, type);
                }

                // Null for either argument binds NULL, which matches nothing, so the result is
                // then an empty list.
                if (originWord == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, originWord);
                }

                // Columns are looked up by name because SELECT * does not fix their order in the
                // query text. A missing column throws here instead of reading the wrong one.
                final int _columnIndexOfOw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ow");
                final int _columnIndexOfRw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rw");
                final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "t");
                final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
                final List _result = new ArrayList();

                while(_stmt.step()) {
                    final VocabularyBean _item;
                    _item = new VocabularyBean();
                    String var10001;
                    if (_stmt.isNull(_columnIndexOfOw)) {
                        var10001 = null;
                    } else {
                        var10001 = _stmt.getText(_columnIndexOfOw);
                    }

                    _item.setOriginWord(var10001);
                    if (_stmt.isNull(_columnIndexOfRw)) {
                        var10001 = null;
                    } else {
                        var10001 = _stmt.getText(_columnIndexOfRw);
                    }

                    _item.setRewrittenWord(var10001);
                    if (_stmt.isNull(_columnIndexOfType)) {
                        var10001 = null;
                    } else {
                        var10001 = _stmt.getText(_columnIndexOfType);
                    }

                    _item.setType(var10001);
                    // priority is NOT NULL in the schema, so it is read without a null check. The
                    // long is narrowed to int, so values outside the int range wrap.
                    _item.setPriority((int)_stmt.getLong(_columnIndexOfPriority));
                    _result.add(_item);
                }

                // An empty list, never null, is returned when no row matches.
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static List queryCommonVocabulary(final String type, final SQLiteConnection _connection) throws Exception {
        // Returns every row of the given type with no origin-word filter; a null type binds NULL
        // and yields an empty list.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM vocabulary where t = ?");
        try {
            if (type == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, type);
            }

            final int _columnIndexOfOw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ow");
            final int _columnIndexOfRw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rw");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "t");
            final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
            final List _result = new ArrayList();

            while(_stmt.step()) {
                VocabularyBean _item;
                _item = new VocabularyBean();
                String var10001;
                if (_stmt.isNull(_columnIndexOfOw)) {
                    var10001 = null;
                } else {
                    var10001 = _stmt.getText(_columnIndexOfOw);
                }

                _item.setOriginWord(var10001);
                if (_stmt.isNull(_columnIndexOfRw)) {
                    var10001 = null;
                } else {
                    var10001 = _stmt.getText(_columnIndexOfRw);
                }

                _item.setRewrittenWord(var10001);
                if (_stmt.isNull(_columnIndexOfType)) {
                    var10001 = null;
                } else {
                    var10001 = _stmt.getText(_columnIndexOfType);
                }

                _item.setType(var10001);
                _item.setPriority((int)_stmt.getLong(_columnIndexOfPriority));
                _result.add(_item);
            }

            // Errors here propagate as declared checked exceptions rather than through
            // sneakyThrow.
            return _result;
        } finally {
            _stmt.close();
        }
    }

    private static List queryAllVocabulary(final SQLiteConnection _connection) throws Exception {
        // Reads the whole table with no filter and no ORDER BY, so row order is whatever SQLite
        // returns.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM vocabulary");
        try {
            final int _columnIndexOfOw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ow");
            final int _columnIndexOfRw = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rw");
            final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "t");
            final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
            final List _result = new ArrayList();

            while(_stmt.step()) {
                final VocabularyBean _item;
                _item = new VocabularyBean();
                String var10001;
                if (_stmt.isNull(_columnIndexOfOw)) {
                    var10001 = null;
                } else {
                    var10001 = _stmt.getText(_columnIndexOfOw);
                }

                _item.setOriginWord(var10001);
                if (_stmt.isNull(_columnIndexOfRw)) {
                    var10001 = null;
                } else {
                    var10001 = _stmt.getText(_columnIndexOfRw);
                }

                _item.setRewrittenWord(var10001);
                if (_stmt.isNull(_columnIndexOfType)) {
                    var10001 = null;
                } else {
                    var10001 = _stmt.getText(_columnIndexOfType);
                }

                _item.setType(var10001);
                _item.setPriority((int)_stmt.getLong(_columnIndexOfPriority));
                _result.add(_item);
            }

            return _result;
        } finally {
            _stmt.close();
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // No type converters are needed because every column maps to String or int.
        // VocabularyDataBase_Impl registers this empty list for VocabularyDao.
        return Collections.emptyList();
    }
}

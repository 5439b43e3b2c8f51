/*
 * Implements SearchItemDao over a RoomDatabase with SQLite statements. Each DAO method hands a
 * lambda to DBUtil.performBlocking: writes pass (false, true), so they run on a writable
 * connection inside a transaction, and reads pass (true, false), so they run read-only without
 * one. Three adapters built once in the constructor hold the insert, delete and update SQL and
 * bind a SearchItemBean's fields to its placeholders. clearDB, getAllSearchItems, queryItem and
 * the two sum queries each prepare their own statement, bind arguments, step through the results
 * and close the statement in finally.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchItemDao_Impl implements SearchItemDao {
    // Database whose connections each DAO method borrows through performBlocking; the lambdas' own
    // __db parameter shadows this field and is the connection, not the database.
    private final RoomDatabase __db;

    // Shared by both insertOrUpdate overloads; turns each bean into one INSERT OR REPLACE.
    private final EntityInsertAdapter<SearchItemBean> __insertAdapterOfSearchItemBean;

    private final EntityDeleteOrUpdateAdapter<SearchItemBean> __deleteAdapterOfSearchItemBean;

    private final EntityDeleteOrUpdateAdapter<SearchItemBean> __updateAdapterOfSearchItemBean;

    public SearchItemDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfSearchItemBean = new EntityInsertAdapter<SearchItemBean>() {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE deletes any row with the same (uniqueId, source) and inserts the new
                // one, so all six columns take the bean's values: a stored row with clickCount 5
                // written with clickCount 1 ends with 1.
                return "INSERT OR REPLACE INTO `search_items` (`uniqueId`,`source`,`clickCount`,`clickQueryCount`,`clickTime`,`hotScore`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull SQLiteStatement statement,
                    SearchItemBean value) {
                // Placeholders are 1-based and follow the column list above; a null key field is
                // bound as SQL NULL here rather than rejected.
                if (value.unique == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, value.unique);
                }
                if (value.source == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, value.source);
                }
                // The int counters widen to long for binding; reads narrow them back with an int
                // cast.
                statement.bindLong(3, value.clickCount);
                statement.bindLong(4, value.clickQueryCount);
                statement.bindLong(5, value.clickTime);
                statement.bindDouble(6, value.hotScore);
            }
        };
        this.__deleteAdapterOfSearchItemBean = new EntityDeleteOrUpdateAdapter<SearchItemBean>() {
            @Override
            @NonNull
            public String createQuery() {
                // Matches on the key pair only; the other four bean fields play no part, and a
                // bean with no matching row deletes nothing.
                return "DELETE FROM `search_items` WHERE `uniqueId` = ? AND `source` = ?";
            }

            @Override
            public void bind(@NonNull SQLiteStatement statement,
                    SearchItemBean value) {
                if (value.unique == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, value.unique);
                }
                if (value.source == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, value.source);
                }
            }
        };
        this.__updateAdapterOfSearchItemBean = new EntityDeleteOrUpdateAdapter<SearchItemBean>() {
            @Override
            @NonNull
            public String createQuery() {
                // SET rewrites the key columns too, but with the same values bound in the WHERE
                // clause, so the key stays as it was; if no row has that key nothing changes and,
                // unlike insertOrUpdate, no row is added. OR ABORT undoes only this statement on a
                // constraint failure.
                return "UPDATE OR ABORT `search_items` SET `uniqueId` = ?,`source` = ?,`clickCount` = ?,`clickQueryCount` = ?,`clickTime` = ?,`hotScore` = ? WHERE `uniqueId` = ? AND `source` = ?";
            }

            @Override
            public void bind(@NonNull SQLiteStatement statement,
                    SearchItemBean value) {
                if (value.unique == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, value.unique);
                }
                if (value.source == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, value.source);
                }
                statement.bindLong(3, value.clickCount);
                statement.bindLong(4, value.clickQueryCount);
                statement.bindLong(5, value.clickTime);
                statement.bindDouble(6, value.hotScore);
                // Positions 7 and 8 repeat the key for the WHERE clause and must come from the
                // same fields as positions 1 and 2.
                if (value.unique == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, value.unique);
                }
                if (value.source == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, value.source);
                }
            }
        };
    }

    @Override
    public void insertOrUpdate(final List<SearchItemBean> items) {
        // The whole list is written in one transaction, so an exception part way through leaves
        // none of the items committed.
        androidx.room.util.DBUtil.performBlocking(__db, false, true, (__db) -> {
            __insertAdapterOfSearchItemBean.insert(__db, items);
            return null;
        });
    }

    @Override
    public void insertOrUpdate(final SearchItemBean item) {
        androidx.room.util.DBUtil.performBlocking(__db, false, true, (__db) -> {
            __insertAdapterOfSearchItemBean.insert(__db, item);
            return null;
        });
    }

    @Override
    public void update(final SearchItemBean item) {
        androidx.room.util.DBUtil.performBlocking(__db, false, true, (__db) -> {
            // handle runs the UPDATE once for this bean; its affected-row count is dropped, so
            // callers cannot tell whether a row existed.
            __updateAdapterOfSearchItemBean.handle(__db, item);
            return null;
        });
    }

    @Override
    public void deleteSearchItems(final List<SearchItemBean> item) {
        androidx.room.util.DBUtil.performBlocking(__db, false, true, (__db) -> {
            // handleMultiple runs the keyed DELETE once per bean inside the same transaction; an
            // empty list deletes nothing.
            __deleteAdapterOfSearchItemBean.handleMultiple(__db, item);
            return null;
        });
    }

    @Override
    public void clearDB() {
        androidx.room.util.DBUtil.performBlocking(__db, false, true, (__db) -> {
            // No WHERE clause, so every row goes; one step() suffices because DELETE returns no
            // result rows.
            final SQLiteStatement _stmt = __db.prepare("DELETE FROM search_items");
            try {
                _stmt.step();
            } finally {
                _stmt.close();
            }
            return null;
        });
    }

    @Override
    public List<SearchItemBean> getAllSearchItems() {
        // (true, false): a read-only connection with no transaction, since nothing is written.
        return androidx.room.util.DBUtil.performBlocking(__db, true, false, (__db) -> {
            final String _sql = "SELECT * FROM search_items";
            final SQLiteStatement _stmt = __db.prepare(_sql);
            try {
                // Column positions are looked up by name because SELECT * gives no fixed order; a
                // missing column throws instead of filling the wrong field.
                final int _columnIndexOfUniqueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uniqueId");
                final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
                final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickCount");
                final int _columnIndexOfClickQueryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickQueryCount");
                final int _columnIndexOfClickTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickTime");
                final int _columnIndexOfHotScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hotScore");
                // An empty table yields an empty list, not null.
                final List<SearchItemBean> _result = new ArrayList<SearchItemBean>();
                while (_stmt.step()) {
                    final SearchItemBean _item;
                    _item = new SearchItemBean();
                    if (_stmt.isNull(_columnIndexOfUniqueId)) {
                        _item.unique = null;
                    } else {
                        _item.unique = _stmt.getText(_columnIndexOfUniqueId);
                    }
                    if (_stmt.isNull(_columnIndexOfSource)) {
                        _item.source = null;
                    } else {
                        _item.source = _stmt.getText(_columnIndexOfSource);
                    }
                    // The int cast keeps the low 32 bits of the stored integer, e.g. 2147483648
                    // reads back as -2147483648; clickTime and hotScore keep full width.
                    _item.clickCount = (int) (_stmt.getLong(_columnIndexOfClickCount));
                    _item.clickQueryCount = (int) (_stmt.getLong(_columnIndexOfClickQueryCount));
                    _item.clickTime = _stmt.getLong(_columnIndexOfClickTime);
                    _item.hotScore = _stmt.getDouble(_columnIndexOfHotScore);
                    _result.add(_item);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public SearchItemBean queryItem(final String uniqueName, final String source) {
        // Both key parts must match; SQL's = is never true against NULL, so a null uniqueName or
        // source finds no row and the method returns null.
        return androidx.room.util.DBUtil.performBlocking(__db, true, false,
                (__db) -> {
                    final String _sql = "SELECT * FROM search_items WHERE uniqueId = ? and source = ?";
                    final SQLiteStatement _stmt = __db.prepare(_sql);
                    try {
                        int _argIndex = 1;
                        if (uniqueName == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindText(_argIndex, uniqueName);
                        }
                        _argIndex = 2;
                        if (source == null) {
                            _stmt.bindNull(_argIndex);
                        } else {
                            _stmt.bindText(_argIndex, source);
                        }
                        final int _columnIndexOfUniqueId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uniqueId");
                        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
                        final int _columnIndexOfClickCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickCount");
                        final int _columnIndexOfClickQueryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickQueryCount");
                        final int _columnIndexOfClickTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "clickTime");
                        final int _columnIndexOfHotScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hotScore");
                        final SearchItemBean _result;
                        // The key pair is the primary key, so at most one row comes back; one
                        // step() is enough, and no row gives null.
                        if (_stmt.step()) {
                            _result = new SearchItemBean();
                            if (_stmt.isNull(_columnIndexOfUniqueId)) {
                                _result.unique = null;
                            } else {
                                _result.unique = _stmt.getText(_columnIndexOfUniqueId);
                            }
                            if (_stmt.isNull(_columnIndexOfSource)) {
                                _result.source = null;
                            } else {
                                _result.source = _stmt.getText(_columnIndexOfSource);
                            }
                            _result.clickCount = (int) (_stmt.getLong(_columnIndexOfClickCount));
                            _result.clickQueryCount = (int) (_stmt
                                    .getLong(_columnIndexOfClickQueryCount));
                            _result.clickTime = _stmt.getLong(_columnIndexOfClickTime);
                            _result.hotScore = _stmt.getDouble(_columnIndexOfHotScore);
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                });
    }

    @Override
    public SumOfClickCounts queryAllSUMClickCount() {
        return androidx.room.util.DBUtil.performBlocking(__db, true, false, (__db) -> {
            // An aggregate without GROUP BY returns exactly one row even on an empty table, where
            // each SUM is NULL rather than 0.
            final String _sql = "SELECT SUM(clickCount) as totalClicks, SUM(clickQueryCount) as totalQueryClick FROM search_items";
            final SQLiteStatement _stmt = __db.prepare(_sql);
            try {
                final SumOfClickCounts _result;
                if (_stmt.step()) {
                    _result = new SumOfClickCounts();
                    // Columns are read by position, 0 for totalClicks and 1 for totalQueryClick,
                    // so reordering the SELECT list would swap the two fields; with rows whose
                    // clickCount is 3 and 4, totalClicks is 7.
                    _result.totalClicks = (int) (_stmt.getLong(0));
                    _result.totalQueryClick = (int) (_stmt.getLong(1));
                } else {
                    _result = null;
                }
                return _result;

            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public SumOfClickCounts querySUMClickCountByType(final String source) {
        return androidx.room.util.DBUtil.performBlocking(__db, true, false, (__db) -> {
            // The same sums limited to one source; a null source matches no row because = NULL is
            // never true, leaving only the aggregate row over nothing.
            String _sql = "SELECT SUM(clickCount) as totalClicks, SUM(clickQueryCount) as totalQueryClick FROM search_items WHERE source = ?";
            final SQLiteStatement _stmt = __db.prepare(_sql);
            try {
                int _argIndex = 1;
                if (source == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindText(_argIndex, source);
                }
                final SumOfClickCounts _result;
                if (_stmt.step()) {
                    _result = new SumOfClickCounts();
                    // Same positional reads and int narrowing as in queryAllSUMClickCount.
                    _result.totalClicks = (int) (_stmt.getLong(0));
                    _result.totalQueryClick = (int) (_stmt.getLong(1));
                } else {
                    _result = null;
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

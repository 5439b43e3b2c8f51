/*
 * Backs a table of search history entries and also serves as a small value holder, with the
 * meaning of its three untyped fields set by the constructor used. With a HistoryDataBase_Impl,
 * every query prepares a statement on the connection handed over by DBUtil.performBlocking or
 * FlowUtil.createFlow. It then binds at most one text argument and either maps rows to History
 * objects or steps the statement once. Each statement is closed in a finally block. The other
 * constructors store flags or a fragment, context and dismissable object, which showResult reads
 * back by casting.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.selletec.settings.UpdateDeleteAdapter;
import com.mi.globalminusscreen.devmode.FirebaseConfigListFragment;
import com.mi.globalminusscreen.devmode.SuggestionAdapter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

import miuix.appcompat.app.h0_2;

public final class HistoryDao_Impl implements HistoryDao {
    /**
     * Every method casts these fields to the type it expects, so a DAO built by the wrong
     * constructor fails with ClassCastException at that cast.
     */
    public final Object data;
    public final Object extra;
    public final Object helper;

    public HistoryDao_Impl(Object data, Object helper, Object extra) {
        this.data = data;
        this.helper = helper;
        this.extra = extra;
    }

    public HistoryDao_Impl(Boolean flag, Double value) {
        // Passing FALSE here makes extra always FALSE for this constructor.
        this(flag, value, Boolean.FALSE);
    }

    public HistoryDao_Impl(Boolean flag, Double value, Boolean extraFlag) {
        this.data = flag;
        this.helper = value;
        // extra is TRUE only when both flags are: flag TRUE with extraFlag FALSE gives FALSE, and
        // a null flag throws NullPointerException on unboxing.
        this.extra = Boolean.valueOf(flag.booleanValue() && extraFlag.booleanValue());
    }

    /**
     * The history DAO: data is the database, helper the history_info insert adapter and extra its
     * update adapter (HistoryTask casts them so).
     */
    public HistoryDao_Impl(HistoryDataBase_Impl database) {
        this.data = database;
        this.helper = new InsertStatementAdapter(2);
        this.extra = new UpdateDeleteAdapter(1);
    }

    /**
     * obj must be a non-null Boolean; data must be the fragment, helper a Context and extra the
     * dismissable object, as only the three-argument constructor allows.
     */
    public void showResult(Object obj) {
        boolean success = ((Boolean) obj).booleanValue();
        MethodRecorder.i(1834);
        Context applicationContext = ((Context) this.helper).getApplicationContext();
        if (success) {
            FirebaseConfigListFragment firebaseConfigListFragment = (FirebaseConfigListFragment) this.data;
            firebaseConfigListFragment.getClass();
            firebaseConfigListFragment.setConfigItems(FirebaseConfigListFragment.loadRemoteConfigs());
            SuggestionAdapter baseAdapterDelegate = firebaseConfigListFragment.getAdapter();
            // The adapter and search field are optional, so the list refresh and text clearing are
            // each skipped when absent.
            if (baseAdapterDelegate != null) {
                baseAdapterDelegate.setNewData((List) firebaseConfigListFragment.getConfigItems());
            }
            TextView view = firebaseConfigListFragment.getSearchEdit();
            if (view != null) {
                view.setText("");
            }
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(applicationContext, "Success", 0).show();
        } else {
            Toast.makeText(applicationContext, "Fail", 0).show();
        }
        ((h0_2) this.extra).dismiss();
        MethodRecorder.o(1834);
    }

    @Override
    public List<History> getAll() {
        // Flags are isReadOnly true and inTransaction false, so reads run without a write
        // transaction; the call blocks the calling thread until rows are mapped.
        return DBUtil.performBlocking((HistoryDataBase_Impl) this.data, true, false,
                (_connection) -> readHistories(_connection.prepare("SELECT * FROM history_info"), null, false));
    }

    @Override
    public Flow<List<History>> getData() {
        // Observing the history_info table makes the flow query again when that table changes,
        // each time yielding at most the ten newest rows by time.
        return FlowUtil.createFlow((HistoryDataBase_Impl) this.data, false, new String[]{"history_info"},
                (_connection) -> readHistories(_connection.prepare(
                        "SELECT * FROM history_info ORDER BY time DESC LIMIT 10"), null, false));
    }

    /** A null targetpath makes the pattern NULL, so nothing matches. */
    @Override
    public List<History> getDataContaining(String targetpath) {
        // The argument is wrapped in % on both sides, so "ab" matches "cabd"; any % or _ inside
        // the argument also act as LIKE wildcards.
        return DBUtil.performBlocking((HistoryDataBase_Impl) this.data, true, false,
                (_connection) -> readHistories(_connection.prepare(
                        "SELECT * FROM history_info WHERE keyword LIKE '%' || ? || '%'"), targetpath, true));
    }

    @Override
    public void insertData(History history) {
        // Writes pass isReadOnly false and inTransaction true, so the insert happens inside a
        // transaction.
        DBUtil.performBlocking((HistoryDataBase_Impl) this.data, false, true, (_connection) -> {
            ((InsertStatementAdapter) this.helper).insert(_connection, history);
            return null;
        });
    }

    @Override
    public void clearHistory() {
        DBUtil.performBlocking((HistoryDataBase_Impl) this.data, false, true,
                (_connection) -> runUpdate(_connection.prepare("DELETE FROM history_info"), null, false));
    }

    @Override
    public void deleteHistoryByKeyword(String key) {
        DBUtil.performBlocking((HistoryDataBase_Impl) this.data, false, true,
                (_connection) -> runUpdate(_connection.prepare("DELETE FROM history_info WHERE keyword = ?"), key, true));
    }

    /**
     * Returns null so it can serve as the body of a performBlocking lambda; the finally block
     * closes the statement even when binding or stepping throws.
     */
    private static Object runUpdate(SQLiteStatement _stmt, String arg, boolean hasArg) {
        try {
            bindArg(_stmt, arg, hasArg);
            _stmt.step();
            return null;
        } finally {
            _stmt.close();
        }
    }

    /** Rows of history_info as History; NULL columns give null fields. */
    private static List<History> readHistories(SQLiteStatement _stmt, String arg, boolean hasArg) {
        try {
            bindArg(_stmt, arg, hasArg);
            // Columns are looked up by name and throw if absent, so a schema without _id, keyword
            // or time fails here rather than reading wrong columns.
            final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "_id");
            final int _columnIndexOfKeyword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "keyword");
            final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
            final List<History> _result = new ArrayList<>();
            // step returns false after the last row, so an empty result gives an empty list, never
            // null.
            while (_stmt.step()) {
                // The stored long is narrowed to int, so an id beyond the int range would wrap.
                final Integer _id = _stmt.isNull(_columnIndexOfId) ? null : (int) _stmt.getLong(_columnIndexOfId);
                final String _keyword = _stmt.isNull(_columnIndexOfKeyword) ? null : _stmt.getText(_columnIndexOfKeyword);
                final Long _time = _stmt.isNull(_columnIndexOfTime) ? null : _stmt.getLong(_columnIndexOfTime);
                _result.add(new History(_id, _keyword, _time));
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    /**
     * When hasArg is false nothing is bound, matching statements without a placeholder; otherwise
     * the value goes to index 1, because SQLite parameters are 1-based.
     */
    private static void bindArg(SQLiteStatement _stmt, String arg, boolean hasArg) {
        if (!hasArg) {
            return;
        }
        if (arg == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindText(1, arg);
        }
    }
}

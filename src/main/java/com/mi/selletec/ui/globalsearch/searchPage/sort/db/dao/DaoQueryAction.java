/*
 * Wraps one id-based database action as a Kotlin Function1, so a caller can hand it an
 * SQLiteConnection later and get the action's result back. The constructor fixes both the kind and
 * the id. invoke either passes them to a static helper on a DAO implementation or prepares its own
 * statement, binds the id at index 1, steps it, and closes it in a finally block. Depending on the
 * kind, the result is a list of rows, null after a delete, the id itself, or a long maximum.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;


import androidx.room.util.SQLiteStatementUtil;
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao_Impl;
import com.mi.globalminusscreen.database.dao.WidgetInfoDao_Impl;
import com.mi.globalminusscreen.valvalor.database.DownloadFragment;
import com.mi.globalminusscreen.valvalor.database.Header;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several single-id database actions against the SQLiteConnection passed to invoke.
 * $kind selects the action, and $id is the one bound parameter or the value returned.
 */
public final class DaoQueryAction implements Function1 {
  /**
   * Set once in the constructor, so a given instance always runs the same branch of invoke.
   */
  public final int $kind;

  /**
   * Bound as the only SQL parameter in the self-run cases, passed first to the delegated helpers,
   * and returned unchanged by case 16. In the default query it is the inclusive upper bound on
   * beginTime.
   */
  public final long $id;

  /**
   * The id comes first and the kind second. Any kind outside 0 to 4 and 12 to 16 falls through
   * to the max(beginTime) query in the default branch.
   */
  public DaoQueryAction(final long id, int i) {
    this.$kind = i;
    this.$id = id;
  }

  @Override
  public final Object invoke(Object o) {
    // Every case except 16 casts the argument to SQLiteConnection, so any other argument throws
    // ClassCastException before SQL runs.
    switch (this.$kind) {
      case 0: {
        // Cases 0 to 4 pass the id and then the connection to a static DAO helper and return
        // whatever it returns, unchanged.
        return IntentItemDao_Impl.deleteExpiredTx(this.$id, (SQLiteConnection) o);
      }
      case 1: {
        return SearchCardDao_Impl.deleteExpiredTask(this.$id, (SQLiteConnection) o);
      }
      case 2: {
        return SearchItemDao_Impl.deleteExpiredTask(this.$id, (SQLiteConnection) o);
      }
      case 3: {
        return WidgetAIAssistantInfoDao_Impl.deleteRowById(this.$id, (SQLiteConnection) o);
      }
      case 4: {
        return WidgetInfoDao_Impl.runDeleteById(this.$id, (SQLiteConnection) o);
      }
      case 12: {
        // Builds one DownloadFragment per matching row, so a taskId with no rows gives an empty
        // list rather than null.
        final String _sql = "select * from Fragment where taskId = ?";
        final SQLiteStatement _stmt = ((SQLiteConnection) o).prepare(_sql);
        try {
          int _bindIndex = 1;
          _stmt.bindLong(_bindIndex, this.$id);
          // All column indexes are looked up by name before the first step, so a table missing any
          // of these nine columns throws before any row is read.
          final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
          final int _columnIndexOfFragmentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fragmentId");
          final int _columnIndexOfStartPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startPosition");
          final int _columnIndexOfEndPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endPosition");
          final int _columnIndexOfCurrentPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "currentPosition");
          final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
          final int _columnIndexOfReason = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reason");
          final int _columnIndexOfLastModifyTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastModifyTimeStamp");
          final int _columnIndexOfDownloadedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadedBytes");
          final List<DownloadFragment> _result = new ArrayList<DownloadFragment>();
          while (_stmt.step()) {
            final DownloadFragment _item = new DownloadFragment();
            final long _tmp;
            _tmp = _stmt.getLong(_columnIndexOfTaskId);
            // Each MethodRecorder.i is paired with an o carrying the same number around a single
            // field write. The start-position, end-position and status setters are not bracketed
            // this way.
            MethodRecorder.i(1011);
            _item.taskId = _tmp;
            MethodRecorder.o(1011);
            final long _tmp_1;
            _tmp_1 = _stmt.getLong(_columnIndexOfFragmentId);
            MethodRecorder.i(1013);
            _item.setFragmentId(_tmp_1);
            MethodRecorder.o(1013);
            _item.setStartPosition(_stmt.getLong(_columnIndexOfStartPosition));
            _item.setEndPosition(_stmt.getLong(_columnIndexOfEndPosition));
            final long _tmp_4;
            _tmp_4 = _stmt.getLong(_columnIndexOfCurrentPosition);
            MethodRecorder.i(1019);
            _item.setCurrentPosition(_tmp_4);
            MethodRecorder.o(1019);
            final String _tmp_5;
            // The status column is checked for NULL first, so a NULL status becomes a null field
            // instead of being read with getText.
            if (_stmt.isNull(_columnIndexOfStatus)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _stmt.getText(_columnIndexOfStatus);
            }
            _item.setStatus(_tmp_5);
            final int _tmp_6;
            // reason is narrowed from long to int, so values outside the int range wrap. For
            // example, 4294967297 is stored as 1.
            _tmp_6 = (int) (_stmt.getLong(_columnIndexOfReason));
            MethodRecorder.i(1023);
            _item.reason = _tmp_6;
            MethodRecorder.o(1023);
            final long _tmp_7;
            _tmp_7 = _stmt.getLong(_columnIndexOfLastModifyTimeStamp);
            MethodRecorder.i(1025);
            _item.lastModifyTimeStamp = _tmp_7;
            MethodRecorder.o(1025);
            final long _tmp_8;
            _tmp_8 = _stmt.getLong(_columnIndexOfDownloadedBytes);
            MethodRecorder.i(1027);
            _item.setDownloadedBytes(_tmp_8);
            MethodRecorder.o(1027);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The close runs on a normal return and also when a column lookup or a setter throws.
          _stmt.close();
        }
      }
      case 13: {
        // A single step runs the delete for every Fragment row of the task, and null is returned
        // whether or not any row matched.
        final String _sql = "delete from Fragment where taskId = ?";
        final SQLiteStatement _stmt = ((SQLiteConnection) o).prepare(_sql);
        try {
          int _bindIndex = 1;
          _stmt.bindLong(_bindIndex, this.$id);
          _stmt.step();
          return null;
        } finally {
          _stmt.close();
        }
      }
      case 14: {
        // Header and value may each be null in the resulting Header. An unknown taskId gives
        // an empty list.
        final String _sql = "select * from Header where taskId = ?";
        final SQLiteStatement _stmt = ((SQLiteConnection) o).prepare(_sql);
        try {
          int _bindIndex = 1;
          _stmt.bindLong(_bindIndex, this.$id);
          final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
          final int _columnIndexOfHeader = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "header");
          final int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "value");
          final List<Header> _result = new ArrayList<Header>();
          while (_stmt.step()) {
            final Header _item;
            final long _tmp_9;
            _tmp_9 = _stmt.getLong(_columnIndexOfTaskId);
            final String _tmp_10;
            if (_stmt.isNull(_columnIndexOfHeader)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _stmt.getText(_columnIndexOfHeader);
            }
            final String _tmp_11;
            if (_stmt.isNull(_columnIndexOfValue)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _stmt.getText(_columnIndexOfValue);
            }
            // The Header is built through its constructor with taskId, header and value, in that
            // order, instead of through setters.
            _item = new Header(_tmp_9,_tmp_10,_tmp_11);
            _result.add(_item);
          }
          return _result;
        } finally {
          _stmt.close();
        }
      }
      case 15: {
        // Same pattern as case 13, applied to the SuperTask table.
        final String _sql = "delete from SuperTask where taskId = ?";
        final SQLiteStatement _stmt = ((SQLiteConnection) o).prepare(_sql);
        try {
          int _bindIndex = 1;
          _stmt.bindLong(_bindIndex, this.$id);
          _stmt.step();
          return null;
        } finally {
          _stmt.close();
        }
      }
      case 16: {
        // Touches no database and never casts the argument, so it returns the id boxed as a Long
        // even when invoke receives null.
        return this.$id;
      }
      default: {
        // Returns the largest beginTime between 0 and the id, inclusive. With rows at 5, 20 and 40
        // and an id of 30, the result is 20. The 0L branch is taken only when step returns false.
        final String _sql = "SELECT max(beginTime) FROM step_detail WHERE beginTime >= 0 and beginTime <= ?";
        final SQLiteStatement _stmt = ((SQLiteConnection) o).prepare(_sql);
        try {
          int _bindIndex = 1;
          _stmt.bindLong(_bindIndex, this.$id);
          if (_stmt.step()) {
            final long _result;
            final long _tmp_12;
            // Index 0 is the single aggregate column of the result.
            _tmp_12 = _stmt.getLong(0);
            _result = _tmp_12;
            return _result;
          }  else  {
            return 0L;
          }
        } finally {
          _stmt.close();
        }
      }
    }
  }
}

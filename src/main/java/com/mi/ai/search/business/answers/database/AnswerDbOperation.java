/*
 * Runs one of four database actions, picked by operationKind, on the connection passed to invoke.
 * Kind 0 checks whether an ai_answers row exists for a session and index, and kind 1 deletes those
 * rows. Kind 2 searches settings by title, and any other value delegates to
 * IntentItemDao_Impl.queryIntentItems. The two fields mean different things per kind: for kind 2,
 * sessionId carries the search text and index the row limit. Every statement is closed in a
 * finally block, and any Throwable is rethrown unchecked.
 */
package com.mi.ai.search.business.answers.database;

import com.mi.selletec.settings.bean.SettingsBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.IntentItemDao_Impl;

import callback.ValueCallback;
import sqlite.DbConnection;
import sqlite.DbStatement;

public final class AnswerDbOperation implements ValueCallback {
    /**
     * This comes from the constructor's last argument: values 0 to 2 select a built-in query, and
     * anything else selects the intent-item query.
     */
    public final int operationKind;
    public final String sessionId;
    public final int index;

    public AnswerDbOperation(String tempSessionId, int tempIndex, int tempMode) {
        operationKind = tempMode;
        sessionId = tempSessionId;
        index = tempIndex;
    }

    @Override
    public Object invoke(Object o) {
        try {
            switch (operationKind) {
                case 0:
                    // The argument must be an open DbConnection; the cast throws otherwise.
                    DbConnection _connection = (DbConnection) o;
                    final String _sql = "SELECT COUNT(*) FROM ai_answers where sessionId = ? AND `index` = ?";
                    final DbStatement _stmt = _connection.prepare(_sql);
                    int _argIndex = 1;
                    try {
                        _stmt.bindText(_argIndex, sessionId);
                        _argIndex = 2;
                        _stmt.bindLong(_argIndex, index);
                        final boolean _result;
                        // COUNT(*) without GROUP BY always yields one row. A count of 3 gives true
                        // and a count of 0 gives false; the else branch covers a statement that
                        // returns no row.
                        if (_stmt.step()) {
                            final int _tmp = (int) _stmt.getLong(0);
                            _result = _tmp != 0;
                        } else {
                            _result = false;
                        }
                        // The result is autoboxed to Boolean for the Object return type.
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                case 1:
                    DbConnection _connection_1 = (DbConnection) o;
                    final String _sql_1 = "DELETE FROM ai_answers where sessionId = ? AND `index` = ?";
                    final DbStatement _stmt_1 = _connection_1.prepare(_sql_1);
                    int _argIndex_1 = 1;
                    try {
                        _stmt_1.bindText(_argIndex_1, sessionId);
                        _argIndex_1 = 2;
                        _stmt_1.bindLong(_argIndex_1, index);
                        // One step runs the DELETE, removing every row with this session and
                        // index; null is returned because there is no result.
                        _stmt_1.step();
                        return null;
                    } finally {
                        _stmt_1.close();
                    }
                case 2:
                    DbConnection _connection_2 = (DbConnection) o;
                    // The same text is bound twice. The first ? matches titles that contain it
                    // anywhere, and the second ranks titles that start with it first; the third ?
                    // caps the row count. For example, "wifi" with index 10 returns up to 10
                    // matching titles, with those starting with "wifi" listed first.
                    final String _sql_2 = "SELECT * FROM settings WHERE title LIKE '%' || ? || '%' ORDER BY CASE WHEN title LIKE ? || '%' THEN 0 ELSE 1 END limit 0, ?";
                    final DbStatement _stmt_2 = _connection_2.prepare(_sql_2);
                    int _argIndex_2 = 1;
                    try {
                        String _tmpQuery = sessionId;
                        // A null query binds NULL to both placeholders. Concatenating NULL yields
                        // NULL and LIKE NULL matches nothing, so the result is an empty list.
                        if (_tmpQuery == null) {
                            _stmt_2.bindNull(_argIndex_2);
                        } else {
                            _stmt_2.bindText(_argIndex_2, _tmpQuery);
                        }
                        _argIndex_2 = 2;
                        if (_tmpQuery == null) {
                            _stmt_2.bindNull(_argIndex_2);
                        } else {
                            _stmt_2.bindText(_argIndex_2, _tmpQuery);
                        }
                        _argIndex_2 = 3;
                        _stmt_2.bindLong(_argIndex_2, index);
                        final int _cursorIndexOfId = androidx.room.util.g_2.c(_stmt_2, "id");
                        final int _cursorIndexOfTitle = androidx.room.util.g_2.c(_stmt_2, "title");
                        final int _cursorIndexOfPath = androidx.room.util.g_2.c(_stmt_2, "path");
                        final int _cursorIndexOfResource = androidx.room.util.g_2.c(_stmt_2, "resource");
                        final int _cursorIndexOfIntent = androidx.room.util.g_2.c(_stmt_2, "intent");
                        final java.util.List<SettingsBean> _result_1 = new java.util.ArrayList<SettingsBean>();
                        // Each row becomes one SettingsBean, and NULL columns become null fields.
                        while (_stmt_2.step()) {
                            final SettingsBean _item;
                            final String _tmpTitle;
                            if (_stmt_2.isNull(_cursorIndexOfTitle)) {
                                _tmpTitle = null;
                            } else {
                                _tmpTitle = _stmt_2.getText(_cursorIndexOfTitle);
                            }
                            final String _tmpPath;
                            if (_stmt_2.isNull(_cursorIndexOfPath)) {
                                _tmpPath = null;
                            } else {
                                _tmpPath = _stmt_2.getText(_cursorIndexOfPath);
                            }
                            final String _tmpResource;
                            if (_stmt_2.isNull(_cursorIndexOfResource)) {
                                _tmpResource = null;
                            } else {
                                _tmpResource = _stmt_2.getText(_cursorIndexOfResource);
                            }
                            final String _tmpIntent;
                            if (_stmt_2.isNull(_cursorIndexOfIntent)) {
                                _tmpIntent = null;
                            } else {
                                _tmpIntent = _stmt_2.getText(_cursorIndexOfIntent);
                            }
                            _item = new SettingsBean(_tmpTitle, _tmpPath, _tmpResource, _tmpIntent);
                            final int _tmpId;
                            // id is set after construction, since the constructor takes only the
                            // four text fields; the long is narrowed to int.
                            _tmpId = (int) _stmt_2.getLong(_cursorIndexOfId);
                            _item.id = _tmpId;
                            _result_1.add(_item);
                        }
                        return _result_1;
                    } finally {
                        _stmt_2.close();
                    }
                default:
                    // Any kind outside 0 to 2 passes the same two fields on to the intent-item
                    // query.
                    return IntentItemDao_Impl.queryIntentItems(sessionId, index, (DbConnection) o);
            }
        } catch (Throwable t) {
            // Runtime exceptions and errors also pass through unchanged, so callers see the
            // original exception type and never a wrapper.
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions from the statement without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * When invoked with a DbConnection, sets the time column of a session's index-1 row in ai_answers
 * to the given value. The statement is closed afterwards, and any failure is rethrown unchecked.
 */
package com.mi.ai.search.business.answers.database;

import callback.ValueCallback;
import sqlite.DbConnection;
import sqlite.DbStatement;

public final class UpdateTimeOperation implements ValueCallback {
    public final long time;
    public final String sessionId;

    public UpdateTimeOperation(long tempTime, String tempSessionId) {
        time = tempTime;
        sessionId = tempSessionId;
    }

    @Override
    public Object invoke(Object o) {
        try {
            final DbConnection _connection = (DbConnection) o;
            // Only the row with `index` = 1 is touched, and other rows of the same session keep
            // their time. A session with no such row updates nothing and raises no error.
            final String _sql = "UPDATE ai_answers SET time = ? WHERE sessionId = ? AND `index` = 1";
            final DbStatement _stmt = _connection.prepare(_sql);
            int _argIndex = 1;
            try {
                _stmt.bindLong(_argIndex, time);
                _argIndex = 2;
                _stmt.bindText(_argIndex, sessionId);
                // One step runs the UPDATE; null is returned because there is no result.
                _stmt.step();
                return null;
            } finally {
                _stmt.close();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows checked exceptions from the statement without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

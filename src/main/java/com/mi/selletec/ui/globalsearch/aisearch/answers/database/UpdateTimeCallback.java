package com.mi.selletec.ui.globalsearch.aisearch.answers.database;

public final class UpdateTimeCallback implements wl.b_2 {
    public final long time;
    public final String sessionId;

    public UpdateTimeCallback(long j, String str) {
        this.time = j;
        this.sessionId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        j1.a_2 _connection = (j1.a_2) obj;
        // Only the session's row with index 1 gets the new time. If the session has no such row,
        // nothing changes.
        j1.c_2 _stmt = _connection.w("UPDATE ai_answers SET time = ? WHERE sessionId = ? AND `index` = 1");
        try {
            _stmt.bindLong(1, this.time);
            String str = this.sessionId;
            _stmt.g(2, str);
            _stmt.U();
            return null;
        } finally {
            // The statement is closed even when binding or execution throws.
            _stmt.close();
        }
    }
}

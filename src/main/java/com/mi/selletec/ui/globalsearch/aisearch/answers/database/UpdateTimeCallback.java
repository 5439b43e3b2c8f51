/*
 * Function run with a SQLite connection that sets time on ai_answers rows matching the captured
 * sessionId at index 1, then returns null. The statement is closed in finally, even when binding
 * or stepping throws.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class UpdateTimeCallback implements Function1 {
    public final long time;
    public final String sessionId;

    public UpdateTimeCallback(long j, String str) {
        this.time = j;
        this.sessionId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection _connection = (SQLiteConnection) obj;
        // `index` is quoted in backticks because INDEX is an SQL keyword; the update touches every
        // matching row, which may be none.
        SQLiteStatement _stmt = _connection.prepare("UPDATE ai_answers SET time = ? WHERE sessionId = ? AND `index` = 1");
        try {
            _stmt.bindLong(1, this.time);
            String str = this.sessionId;
            _stmt.bindText(2, str);
            _stmt.step();
            return null;
        } finally {
            _stmt.close();
        }
    }
}

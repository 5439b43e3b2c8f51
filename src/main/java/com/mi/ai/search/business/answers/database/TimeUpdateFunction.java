/*
 * Sets the time of the ai_answers row with the given sessionId and an index of 1, closing the
 * prepared statement in finally even if binding or stepping throws.
 */
package com.mi.ai.search.business.answers.database;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class TimeUpdateFunction implements Function1 {

    public final long time;
    public final String sessionId;

    public TimeUpdateFunction(long time, String sessionId) {
        this.time = time;
        this.sessionId = sessionId;
    }

    @Override
    public Object invoke(Object connectionObj) {

        SQLiteConnection connection = (SQLiteConnection) connectionObj;
        // Only the row with index 1 is updated; other rows of the same session keep their own
        // time, and nothing happens if no row matches.
        final SQLiteStatement stmt = connection.prepare("UPDATE ai_answers SET time = ? WHERE sessionId = ? AND `index` = 1");
        try {
            stmt.bindLong(1, time);
            stmt.bindText(2, sessionId);
            stmt.step();
        } finally {
            stmt.close();
        }
        return null;
    }
}

package com.mi.ai.search.business.answers.database;

import functions.OneArgFunction;
import sqlite.IntentItemRequest;
import sqlite.SqlStatement;

public final class TimeUpdateFunction implements OneArgFunction {

    public final long time;
    public final String sessionId;

    public TimeUpdateFunction(long time, String sessionId) {
        this.time = time;
        this.sessionId = sessionId;
    }

    @Override
    public Object invoke(Object connectionObj) {

        IntentItemRequest connection = (IntentItemRequest) connectionObj;
        // Only the session's row with index 1 gets the new time; other rows keep theirs. An
        // unknown session matches nothing and changes no rows.
        final SqlStatement stmt = connection.compileStatement("UPDATE ai_answers SET time = ? WHERE sessionId = ? AND `index` = 1");
        try {
            stmt.bindLong(1, time);
            stmt.bindString(2, sessionId);
            stmt.step();
        } finally {
            stmt.close();
        }
        return null;
    }
}

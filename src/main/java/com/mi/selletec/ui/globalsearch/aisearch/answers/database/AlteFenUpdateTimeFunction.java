/*
 * Sets the time on the first entry of one dialogue session by running a single UPDATE on the
 * SQLite connection it is given. The statement is always closed, and any failure is thrown on
 * unchanged to the caller.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class AlteFenUpdateTimeFunction implements Function1 {

    public final long time;
    public final String sessionId;

    public AlteFenUpdateTimeFunction(long time, String sessionId) {
        this.time = time;
        this.sessionId = sessionId;
    }

    @Override
    public final Object invoke(Object connection) {
        try {
            SQLiteStatement statement = ((SQLiteConnection) connection)
                    .prepare("UPDATE ai_answers SET time = ? WHERE sessionId = ? AND `index` = 1");
            try {
                statement.bindLong(1, this.time);
                statement.bindText(2, this.sessionId);
                // One step runs the UPDATE. It returns no rows, so there is nothing to read back.
                statement.step();
            } finally {
                // Closing in finally releases the statement even when binding or stepping fails.
                statement.close();
            }
            return null;
        } catch (Throwable thrown) {
            // The original Throwable is passed on without wrapping. Since rethrow always throws,
            // this throw statement exists only to satisfy the compiler.
            throw rethrow(thrown);
        }
    }

    // 不声明受检异常而直接重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

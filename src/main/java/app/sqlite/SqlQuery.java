package app.sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Pairs the SQL text with a step that binds it to a SupportSQLiteProgram.
 */
public interface SqlQuery {
    void bindTo(SupportSQLiteProgram ahCallback);

    String getSql();
}

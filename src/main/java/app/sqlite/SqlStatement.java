package app.sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Being a SupportSQLiteProgram, a statement can be passed to SqlQuery.bindTo.
 */
public interface SqlStatement extends SupportSQLiteProgram {
    void execute();

    long executeInsert();

    int executeUpdateDelete();
}

// Stand-in for requery's sqlite-android SQLiteStatement (not served): hands each call on to the platform's android.database.sqlite.SQLiteStatement.
package io.requery.android.database.sqlite;

public final class SQLiteStatement implements AutoCloseable {
    private final android.database.sqlite.SQLiteStatement statement;

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void execute() {
        statement.execute();
    }

    @Override
    public void close() {
        statement.close();
    }
}

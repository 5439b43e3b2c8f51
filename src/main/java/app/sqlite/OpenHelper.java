package app.sqlite;

import java.io.Closeable;

/**
 * Closeable: whoever obtains a helper must close it when done with it.
 */
public interface OpenHelper extends Closeable {
    String getDatabaseName();

    SqlDatabase getReadableDatabase();

    SqlDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}

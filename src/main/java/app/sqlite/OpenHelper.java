/*
 * Contract for a Closeable database helper. It names its database, returns readable or writable
 * SupportSQLiteDatabase handles and toggles write-ahead logging.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteDatabase;
import java.io.Closeable;

public interface OpenHelper extends Closeable {
    String getDatabaseName();

    SupportSQLiteDatabase getReadableDatabase();

    SupportSQLiteDatabase getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}

/*
 * Closeable compiled-statement contract: values are bound by index, rows are advanced with step,
 * and columns are read by index.
 */
package storage.sqlite;

public interface SqliteStatement extends AutoCloseable {

    int getColumnCount();

    String getColumnName(int index);

    double getDouble(int index);

    long getLong(int index);

    String getString(int index);

    /**
     * Reads column 0 only, so any nonzero long in that column counts as true.
     */
    default boolean getBoolean() {
        return getLong(0) != 0;
    }

    boolean isNull(int index);

    boolean step();

    void reset();

    void bindNull(int index);

    void clearBindings();

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindString(int index, String value);
}

/*
 * Closeable database handle that compiles SQL into statements and reports whether a transaction is
 * active.
 */
package storage.sqlite;

public interface SqliteDatabase extends AutoCloseable {

    boolean inTransaction();

    SqliteStatement compileStatement(String sql);

}

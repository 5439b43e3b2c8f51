/*
 * Base for a schema migration between startVersion and endVersion, with subclasses implementing
 * the SqliteConnection overload. The SQLiteConnection entry point forwards connection.g when
 * connection is an a_2 and throws NotImplementedError for any other type unless overridden.
 */
package app.db.migration

import app.sqlite.SqliteConnection
import androidx.sqlite.SQLiteConnection
import kotlin.jvm.JvmField

abstract class Migration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {
    open fun migrate(connection: SQLiteConnection) {
        if (connection is androidx.sqlite.driver.a_2) {
            migrate(connection.g)
        } else {
            throw NotImplementedError("Migration functionality with a provided SQLiteDriver requires overriding the migrate(SQLiteConnection) function.");
        }
    }

    abstract fun migrate(connection: SqliteConnection)
}

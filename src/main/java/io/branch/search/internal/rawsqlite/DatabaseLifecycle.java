/*
 * Hooks for building a database: prepare takes no database, while populate and finish receive it
 * and may throw IOException.
 */
package io.branch.search.internal.rawsqlite;

import io.requery.android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public interface DatabaseLifecycle {
    void prepare();
    void populate(SQLiteDatabase db) throws IOException;
    void finish(SQLiteDatabase db) throws IOException;
}

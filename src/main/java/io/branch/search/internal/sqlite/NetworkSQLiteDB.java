/*
 * Room database at schema version 1 that holds only the DataUsage table, reached through one
 * UsageDao accessor.
 */
package io.branch.search.internal.sqlite;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import org.jetbrains.annotations.NotNull;

@Database(
    version = 1,
    exportSchema = true,
    entities = {DataUsage.class}
)
public abstract class NetworkSQLiteDB extends RoomDatabase {
  @NotNull
  public abstract UsageDao getNetworkDao();
}

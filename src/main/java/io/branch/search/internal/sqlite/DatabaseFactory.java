package io.branch.search.internal.sqlite;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

/**
 * Databases factory.
 */

public interface DatabaseFactory {

  /**
   * Database name.
   * @return database name.
   */
  @NonNull String getName();

  /**
   * Create and build database instance.
   * @return database instance built.
   * @param context context used to build the database.
   */
  @NonNull RoomDatabase createDatabase(Context context);

}

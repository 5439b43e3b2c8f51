/*
 * Declares a library-internal abstraction over a SQLite database: transaction control, row
 * inserts, statement execution with or without bound arguments, and queries that return a Cursor.
 * What each call does depends on the implementing class.
 */
package io.branch.search.internal.rawsqlite.database;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.os.CancellationSignal;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface RawSQLiteDatabase {
  void beginTransaction();

  void endTransaction();

  long insert(final String tableName, ContentValues contentValues);

  void setTransactionSuccessful();

  void execSQL(@NonNull String sql);

  void execSQL(@NonNull String sql, @NonNull Object[] args);

  /**
   * The two rawQuery overloads differ only in the argument array type. A bare null for
   * selectionArgs picks this String[] overload, because String[] is the more specific type.
   */
  @NonNull Cursor rawQuery(
          @NonNull String sql,
          @Nullable String[] selectionArgs,
          @Nullable CancellationSignal cancellationSignal
  );

  @NonNull Cursor rawQuery(
          @NonNull String sql,
          @Nullable Object[] selectionArgs,
          @Nullable CancellationSignal cancellationSignal
  );

  void executeSql(String statement, String[] args);

  Cursor query(String query);
}

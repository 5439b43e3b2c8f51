/*
 * Writes a batch of ContentRow items into one raw SQLite table during the populate step of a
 * DatabaseLifecycle. The prepare and finish steps do nothing.
 */
package io.branch.search.internal.sqlite;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.rawsqlite.DatabaseLifecycle;

import io.requery.android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class LocalPackagesSync implements DatabaseLifecycle {

  @NonNull
  public final List<? extends ContentRow> items;

  public LocalPackagesSync(@NonNull List<? extends ContentRow> items) {
    this.items = items;
  }

  @Override
  public void prepare() {
    // Nothing to do.
  }

  @Override
  public void populate(SQLiteDatabase db) {
    // An empty list returns before any SQL runs, so no table is cleared or created.
    if (items.isEmpty()) {
      return;
    }

    // The whole batch goes into the first item's table, so one list must not mix rows meant for
    // different tables.
    Table table = items.get(0).getFlowType();
    BranchLogger.debug("SQLiteManager","Syncing " + items.size() + " items. " + table);
    // For synced tables the existing rows are deleted first, so the batch replaces the table
    // contents. The create statement runs next.
    if (table.isSynced) { db.execSQL(table.getDeleteAllSql()); }
    db.execSQL(table.getCreateTableSql());
    for (ContentRow item : items) {
      ContentValues cv = new ContentValues();
      item.fillValues(cv);
      // CONFLICT_REPLACE overwrites any existing row that conflicts with the new one.
      db.insertWithOnConflict(table.getName(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }
  }

  @Override
  public void finish(SQLiteDatabase db) {
    // Nothing to do.
  }
}

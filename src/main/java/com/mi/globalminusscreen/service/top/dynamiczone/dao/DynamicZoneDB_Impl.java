/*
 * A Room database holding one table, dynamic_zone_card_clicks, with a text card_id key, a click
 * count and a last click time. Its open delegate creates that table plus room_master_table and
 * writes the schema hash. On open it checks the live table against the expected columns and wires
 * the invalidation tracker to the connection. The tracker and clearAllTables name only that table,
 * and the DAO is built lazily, once per database. No auto-migration specs or auto-migrations are
 * declared.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.dao;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动态专区数据库实现类
 */
public final class DynamicZoneDB_Impl extends DynamicZoneDB {
  /**
   * volatile, so a DAO built under the lock in getDynamicZoneDao is fully visible to threads that
   * take the unlocked fast path.
   */
  private volatile DynamicZoneDao _dynamicZoneDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    MethodRecorder.i(15099);
    // Schema version 1. The first hash is the one createAllTables writes into room_master_table,
    // and Room compares the stored value with it when opening the database.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "030cfaa89dfe8e9a54b5a941d3b401b9", "daa68e5d86008f6b261839d513104a73") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(15106);
        // card_id is the primary key, so a card has at most one row; both counters are NOT NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `dynamic_zone_card_clicks` (`card_id` TEXT NOT NULL, `click_count` INTEGER NOT NULL, `last_click_time` INTEGER NOT NULL, PRIMARY KEY(`card_id`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps room_master_table to a single row however often
        // this runs.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '030cfaa89dfe8e9a54b5a941d3b401b9')");
        MethodRecorder.o(15106);
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(15107);
        // Only the card table is dropped; room_master_table stays, and a later createAllTables
        // replaces its row.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `dynamic_zone_card_clicks`");
        MethodRecorder.o(15107);
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(15108);
        MethodRecorder.o(15108);
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(15109);
        // Hooks the tracker from createInvalidationTracker to this connection so that table
        // changes can reach observers.
        DynamicZoneDB_Impl.this.internalInitInvalidationTracker(db);
        MethodRecorder.o(15109);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(15110);
        DBUtil.dropFtsSyncTriggers(db);
        MethodRecorder.o(15110);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(15111);
        MethodRecorder.o(15111);
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(15112);
        // The Column arguments are name, type, not-null flag, position in the primary key (1 for
        // card_id, 0 for columns outside the key) and default value.
        final HashMap<String, TableInfo.Column> _columnsDynamicZoneCardClicks = new HashMap<String, TableInfo.Column>(3);
        _columnsDynamicZoneCardClicks.put("card_id", new TableInfo.Column("card_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicZoneCardClicks.put("click_count", new TableInfo.Column("click_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDynamicZoneCardClicks.put("last_click_time", new TableInfo.Column("last_click_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDynamicZoneCardClicks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDynamicZoneCardClicks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDynamicZoneCardClicks = new TableInfo("dynamic_zone_card_clicks", _columnsDynamicZoneCardClicks, _foreignKeysDynamicZoneCardClicks, _indicesDynamicZoneCardClicks);
        // Reads the table as it exists on disk; any difference from the expected columns, keys or
        // indices fails validation, and the message shows both shapes.
        final TableInfo _existingDynamicZoneCardClicks = TableInfo.read(db, "dynamic_zone_card_clicks");
        if (!_infoDynamicZoneCardClicks.equals(_existingDynamicZoneCardClicks)) {
          final RoomOpenDelegate.ValidationResult _result = new RoomOpenDelegate.ValidationResult(false, "dynamic_zone_card_clicks(com.mi.globalminusscreen.service.top.dynamiczone.dao.CardClickRecord).\n Expected:\n"
                  + _infoDynamicZoneCardClicks + "\n Found:\n" + _existingDynamicZoneCardClicks);
          MethodRecorder.o(15112);
          return _result;
        }
        final RoomOpenDelegate.ValidationResult _result = new RoomOpenDelegate.ValidationResult(true, null);
        MethodRecorder.o(15112);
        return _result;
      }
    };
    MethodRecorder.o(15099);
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    MethodRecorder.i(15100);
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so writes to dynamic_zone_card_clicks are the only
    // changes tracked.
    final InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dynamic_zone_card_clicks");
    MethodRecorder.o(15100);
    return tracker;
  }

  @Override
  public void clearAllTables() {
    MethodRecorder.i(15101);
    // false because the schema declares no foreign keys; the foreign-key set built in
    // onValidateSchema is empty.
    performClear(false, "dynamic_zone_card_clicks");
    MethodRecorder.o(15101);
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    MethodRecorder.i(15102);
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DynamicZoneDao.class, DynamicZoneDao_Impl.getRequiredConverters());
    MethodRecorder.o(15102);
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    MethodRecorder.i(15103);
    // Both this set and the list below are empty, because the database declares no auto-migration
    // specs and no auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    MethodRecorder.o(15103);
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    MethodRecorder.i(15104);
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    MethodRecorder.o(15104);
    return _autoMigrations;
  }

  @Override
  public DynamicZoneDao getDynamicZoneDao() {
    MethodRecorder.i(15105);
    // Fast path without locking once the DAO exists.
    if (_dynamicZoneDao != null) {
      MethodRecorder.o(15105);
      return _dynamicZoneDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so that two threads racing past the first check still create
        // only one DAO.
        if(_dynamicZoneDao == null) {
          _dynamicZoneDao = new DynamicZoneDao_Impl(this);
        }
        DynamicZoneDao returnVar = _dynamicZoneDao;
        MethodRecorder.o(15105);
        return returnVar;
      }
    }
  }
}

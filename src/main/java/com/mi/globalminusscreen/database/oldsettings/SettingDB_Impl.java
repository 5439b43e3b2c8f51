/*
 * Implements SettingDB on Room for schema version 2, with one table, t_entity_service_setting,
 * plus Room's own room_master_table. createOpenDelegate returns the callbacks Room runs while
 * opening the file: createAllTables on a fresh database, onPreMigrate and onPostMigrate around
 * migrations, onValidateSchema to check the stored table, and onOpen to start invalidation
 * tracking. The table layout is written out twice, once as CREATE statements and once as the
 * expected TableInfo, and both must agree with each other and with the 1 to 2 migration in
 * SettingDBManager. The DAO is created lazily, once per database instance.
 */
package com.mi.globalminusscreen.database.oldsettings;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLite;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SettingDB_Impl extends SettingDB {
  /**
   * Declared volatile so that the double-checked creation in serviceSettingDao is seen correctly
   * by other threads.
   */
  private volatile ServiceSettingDao _serviceSettingDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    MethodRecorder.i(10115);
    // Version 2 must equal the version the migration targets. The first string is the same one
    // written into room_master_table, and Room compares the two on open to spot a schema that
    // changed without a version bump.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2,
        "310c2e4b4a0b9b2351d85ece18b2a933", "b9b3ee6bcd89433ac5a13b3def7de198") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(10135);
        // Fourteen columns. id autoincrements, every NOT NULL integer column needs a value on
        // insert, and cpCode comes last as the column the 1 to 2 migration adds.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `t_entity_service_setting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceId` INTEGER NOT NULL, `serviceKey` TEXT, `serviceType` INTEGER NOT NULL, `title` TEXT, `desp` TEXT, `detail` TEXT, `detailIconUrl` TEXT, `iconUrl` TEXT, `previewUrl` TEXT, `status` INTEGER NOT NULL, `sync` INTEGER NOT NULL, `online` INTEGER NOT NULL, `cpCode` TEXT)");
        // SQLite rejects a second row with the same non-null serviceKey, while NULL keys are not
        // constrained by this index.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_t_entity_service_setting_serviceKey` ON `t_entity_service_setting` (`serviceKey`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity string in the fixed row id 42, which Room reads back on later opens.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '310c2e4b4a0b9b2351d85ece18b2a933')");
        MethodRecorder.o(10135);
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(10136);
        // Drops only the entity table and leaves room_master_table in place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `t_entity_service_setting`");
        MethodRecorder.o(10136);
      }

      // Needs no extra work on creation or after migration; both hooks only record their entry and
      // exit.
      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(10137);
        MethodRecorder.o(10137);
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(10138);
        // Must run on every open so the tracker from createInvalidationTracker can observe writes
        // to the table.
        internalInitInvalidationTracker(db);
        MethodRecorder.o(10138);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(10139);
        // Runs before any migration. This schema declares no FTS tables, so there are no sync
        // triggers for it to drop.
        DBUtil.dropFtsSyncTriggers(db);
        MethodRecorder.o(10139);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
        MethodRecorder.i(10140);
        MethodRecorder.o(10140);
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection db) {
        MethodRecorder.i(10141);
        // The capacity of 14 matches the column count. Each Column gives the name, SQL type,
        // not-null flag and primary key position (1 only for id, 0 for the rest), with no default,
        // marked as coming from the entity.
        final HashMap<String, TableInfo.Column> _columnsTEntityServiceSetting = new HashMap<String, TableInfo.Column>(14);
        _columnsTEntityServiceSetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("serviceKey", new TableInfo.Column("serviceKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("serviceType", new TableInfo.Column("serviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("desp", new TableInfo.Column("desp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("detail", new TableInfo.Column("detail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("detailIconUrl", new TableInfo.Column("detailIconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTEntityServiceSetting.put("cpCode", new TableInfo.Column("cpCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTEntityServiceSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTEntityServiceSetting = new HashSet<TableInfo.Index>(1);
        // The expected index is unique, on serviceKey in ascending order, and has the same name as
        // the CREATE INDEX statement above.
        _indicesTEntityServiceSetting.add(new TableInfo.Index("index_t_entity_service_setting_serviceKey", true, Arrays.asList("serviceKey"), Arrays.asList("ASC")));
        final TableInfo _infoTEntityServiceSetting = new TableInfo("t_entity_service_setting", _columnsTEntityServiceSetting, _foreignKeysTEntityServiceSetting, _indicesTEntityServiceSetting);
        // Reads the real table through the connection. Any difference in columns, types,
        // nullability, primary key or indices makes equals return false.
        final TableInfo _existingTEntityServiceSetting = TableInfo.read(db, "t_entity_service_setting");
        // A mismatch returns an invalid result whose message lists Expected and Found, and Room
        // reports that message when opening fails. A matching table yields a valid result with no
        // message.
        if (!_infoTEntityServiceSetting.equals(_existingTEntityServiceSetting)) {
          RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(false, "t_entity_service_setting(com.mi.globalminusscreen.database.oldsettings.model.EntityServiceSetting).\n"
                  + " Expected:\n" + _infoTEntityServiceSetting + "\n"
                  + " Found:\n" + _existingTEntityServiceSetting);
          MethodRecorder.o(10141);
          return result;
        }
        RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(true, null);
        MethodRecorder.o(10141);
        return result;
      }
    };
    MethodRecorder.o(10115);
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    MethodRecorder.i(10117);
    // The false tells Room there are no foreign keys to handle while clearing, which matches the
    // empty foreign key set used in validation. Only this one table is cleared.
    super.performClear(false, "t_entity_service_setting");
    MethodRecorder.o(10117);
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    MethodRecorder.i(10116);
    // There are no shadow tables or views, so the tracker watches just the one table by name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    InvalidationTracker tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_entity_service_setting");
    MethodRecorder.o(10116);
    return tracker;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    MethodRecorder.i(10118);
    // Maps the DAO class to whatever converter classes ServiceSettingDao_Impl reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ServiceSettingDao.class, ServiceSettingDao_Impl.getRequiredConverters());
    MethodRecorder.o(10118);
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    MethodRecorder.i(10119);
    // This database declares no auto migrations, so this set is empty. Its only migration is the 1
    // to 2 one added through the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    MethodRecorder.o(10119);
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    MethodRecorder.i(10120);
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    MethodRecorder.o(10120);
    return _autoMigrations;
  }

  @Override
  public ServiceSettingDao serviceSettingDao() {
    MethodRecorder.i(10121);
    // Takes a fast path without locking once the DAO exists. Otherwise the lock on this instance
    // makes concurrent first calls share a single ServiceSettingDao_Impl.
    if (_serviceSettingDao != null) {
      ServiceSettingDao serviceSettingDao = _serviceSettingDao;
      MethodRecorder.o(10121);
      return serviceSettingDao;
    } else {
      synchronized(this) {
        if(_serviceSettingDao == null) {
          _serviceSettingDao = new ServiceSettingDao_Impl(this);
        }
        ServiceSettingDao serviceSettingDao = _serviceSettingDao;
        MethodRecorder.o(10121);
        return serviceSettingDao;
      }
    }
  }
}

/*
 * Supplies the Room-generated database for three tables: picker_streams, t_entity_widget_info and
 * stack_local_caches. The open delegate built in createOpenDelegate creates, drops and checks
 * those tables on a SQLite connection, and once a connection opens it starts the invalidation
 * tracker that createInvalidationTracker set up for the same three tables. Each DAO getter builds
 * its implementation lazily, once per database instance, and passes it this database. The three
 * table names appear in the CREATE and DROP statements, the validation block, clearAllTables and
 * the tracker, so a renamed or added table has to be changed in all five places.
 */
package com.mi.globalminusscreen.database.repository;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao;
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao_Impl;
import com.mi.globalminusscreen.database.dao.WidgetInfoDao;
import com.mi.globalminusscreen.database.dao.WidgetInfoDao_Impl;
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao;
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao_Impl;
import com.miui.ixnefen.block.core.MethodRecorder;

import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PADatabase_Impl extends PADatabase {
    /**
     * Volatile so that an instance published inside the synchronized block is seen fully built by
     * the unlocked null check in the getter; null until the first call.
     */
    private volatile PickerStreamDao _pickerStreamDao;
    private volatile WidgetInfoDao _widgetInfoDao;
    private volatile StackLocalCacheDao _stackLocalCacheDao;

    /**
     * The two hash strings are passed as opaque values. The identity hash must equal the one
     * written into room_master_table by createAllTables. Room compares the stored hash with these
     * values when it opens an existing file.
     */
    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        MethodRecorder.i(10277);
        // The first constructor argument is schema version 4. Every exit path in the delegate's
        // methods calls MethodRecorder.o with the same number that was passed to MethodRecorder.i
        // on entry.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "42e4b578b17db8af77e93adac46472d2", "6668ade6353ba61299193417d5be3996") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection _db) {
                MethodRecorder.i(10257);
                // Creates the entity tables and Room's master table holding the identity hash.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `picker_streams` (`id` INTEGER NOT NULL, `content` TEXT, `modify_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The id column uses AUTOINCREMENT, unlike the other two tables, whose keys are
                // plain INTEGER PRIMARY KEY columns.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `t_entity_widget_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originWidgetId` INTEGER NOT NULL, `implUniqueCode` TEXT, `cellX` INTEGER NOT NULL, `cellY` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `lightPreviewUrl` TEXT, `darkPreviewUrl` TEXT, `title` TEXT, `appDownloadUrl` TEXT, `itemType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` INTEGER NOT NULL, `appPackageName` TEXT, `appName` TEXT, `appVersionCode` INTEGER NOT NULL, `appIconUrl` TEXT, `appWidgetId` INTEGER NOT NULL, `provider` TEXT, `maMlTag` TEXT, `productId` TEXT, `versionCode` INTEGER NOT NULL, `mtzSizeInKb` INTEGER NOT NULL, `maMlDownloadUrl` TEXT, `defaultSource` INTEGER NOT NULL, `extension` TEXT, `stackId` INTEGER NOT NULL, `orderInStack` INTEGER NOT NULL, `stackSource` INTEGER NOT NULL)");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `stack_local_caches` (`stack_id` INTEGER NOT NULL, `stack_order_record` TEXT NOT NULL, PRIMARY KEY(`stack_id`))");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row at the fixed id, so a repeated run
                // overwrites the hash instead of failing on the primary key.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42e4b578b17db8af77e93adac46472d2')");
                MethodRecorder.o(10257);
            }

            // Drops only the three entity tables. room_master_table is left in place, so a
            // following createAllTables replaces its row rather than recreating the table.
            @Override
            public void dropAllTables(@NonNull final SQLiteConnection _db) {
                MethodRecorder.i(10258);
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `picker_streams`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `t_entity_widget_info`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `stack_local_caches`");
                MethodRecorder.o(10258);
            }

            // No extra work runs after the tables are first created; the body only records entry
            // and exit.
            @Override
            public void onCreate(@NonNull final SQLiteConnection _db) {
                MethodRecorder.i(10259);
                MethodRecorder.o(10259);
            }

            // The tracker is bound to the opened connection here, which is why DAO queries can
            // only raise table-change notifications after the first open.
            @Override
            public void onOpen(@NonNull final SQLiteConnection _db) {
                MethodRecorder.i(10260);
                PADatabase_Impl.this.internalInitInvalidationTracker(_db);
                MethodRecorder.o(10260);
            }

            // Runs before any migration step, so FTS sync triggers are removed before migration
            // SQL touches the tables.
            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection _db) {
                MethodRecorder.i(10261);
                DBUtil.dropFtsSyncTriggers(_db);
                MethodRecorder.o(10261);
            }

            // Nothing runs after migrations beyond the entry and exit records.
            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection _db) {
                MethodRecorder.i(10262);
                MethodRecorder.o(10262);
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection _db) {
                // Each table's expected TableInfo is compared with what TableInfo.read reads from
                // _db. The first mismatch returns at once with the entity class, the expected shape
                // and the found shape, so later tables go unchecked. A ValidationResult with true
                // comes back only when all three tables match.
                MethodRecorder.i(10263);
                final HashMap<String, TableInfo.Column> _columnsPickerStreams = new HashMap<String, TableInfo.Column>(3);
                // These entries must agree column by column with the CREATE TABLE statement above.
                // The primary-key position is 1 only for the primary-key column. The boolean is true
                // exactly for the NOT NULL columns, for example false for nullable content and
                // true for modify_time.
                _columnsPickerStreams.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // A null default value matches the absence of DEFAULT clauses in the CREATE
                // statement. If the stored table declared content NOT NULL, the found column would
                // carry true instead of false, equals would fail, and the result would name
                // PickerStreamEntity.
                _columnsPickerStreams.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsPickerStreams.put("modify_time", new TableInfo.Column("modify_time", "INTEGER", true, 0, null, 1));
                // No foreign keys or indices are declared, so empty sets are expected, and any
                // index added on the stored table would also fail the comparison.
                final HashSet _foreignKeysPickerStreams = new HashSet(0);
                final HashSet _indicesPickerStreams = new HashSet(0);
                final TableInfo _infoPickerStreams = new TableInfo("picker_streams", _columnsPickerStreams, _foreignKeysPickerStreams, _indicesPickerStreams);
                final TableInfo _existingPickerStreams = TableInfo.read(_db, "picker_streams");
                // The picker_streams table is compared first, so a mismatch there is the only one
                // reported even if the later tables also differ.
                if (!_infoPickerStreams.equals(_existingPickerStreams)) {
                    final RoomOpenDelegate.ValidationResult _pickerStreamsResult = new RoomOpenDelegate.ValidationResult(false, "picker_streams(com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity).\n"
                            + " Expected:\n" + _infoPickerStreams + "\n"
                            + " Found:\n" + _existingPickerStreams);
                    MethodRecorder.o(10263);
                    return _pickerStreamsResult;
                }
                // The capacity of 30 equals the number of columns in the widget table's CREATE
                // statement, one entry each.
                final HashMap<String, TableInfo.Column> _columnsTEntityWidgetInfo = new HashMap<String, TableInfo.Column>(30);
                // Only id has primary-key position 1. All 29 other widget columns use 0, and the
                // INTEGER columns are NOT NULL while the TEXT columns are nullable.
                _columnsTEntityWidgetInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTEntityWidgetInfo.put("originWidgetId", new TableInfo.Column("originWidgetId", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("implUniqueCode", new TableInfo.Column("implUniqueCode", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("cellX", new TableInfo.Column("cellX", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("cellY", new TableInfo.Column("cellY", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("spanX", new TableInfo.Column("spanX", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("spanY", new TableInfo.Column("spanY", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("lightPreviewUrl", new TableInfo.Column("lightPreviewUrl", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("darkPreviewUrl", new TableInfo.Column("darkPreviewUrl", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("appDownloadUrl", new TableInfo.Column("appDownloadUrl", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("user", new TableInfo.Column("user", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("appPackageName", new TableInfo.Column("appPackageName", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("appVersionCode", new TableInfo.Column("appVersionCode", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("appIconUrl", new TableInfo.Column("appIconUrl", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("appWidgetId", new TableInfo.Column("appWidgetId", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("maMlTag", new TableInfo.Column("maMlTag", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("mtzSizeInKb", new TableInfo.Column("mtzSizeInKb", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("maMlDownloadUrl", new TableInfo.Column("maMlDownloadUrl", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("defaultSource", new TableInfo.Column("defaultSource", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, 1));
                _columnsTEntityWidgetInfo.put("stackId", new TableInfo.Column("stackId", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("orderInStack", new TableInfo.Column("orderInStack", "INTEGER", true, 0, null, 1));
                _columnsTEntityWidgetInfo.put("stackSource", new TableInfo.Column("stackSource", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysTEntityWidgetInfo = new HashSet(0);
                final HashSet _indicesTEntityWidgetInfo = new HashSet(0);
                final TableInfo _infoTEntityWidgetInfo = new TableInfo("t_entity_widget_info", _columnsTEntityWidgetInfo, _foreignKeysTEntityWidgetInfo, _indicesTEntityWidgetInfo);
                final TableInfo _existingTEntityWidgetInfo = TableInfo.read(_db, "t_entity_widget_info");
                if (!_infoTEntityWidgetInfo.equals(_existingTEntityWidgetInfo)) {
                    final RoomOpenDelegate.ValidationResult _widgetInfoResult = new RoomOpenDelegate.ValidationResult(false, "t_entity_widget_info(com.mi.globalminusscreen.database.entity.WidgetInfoEntity).\n"
                            + " Expected:\n" + _infoTEntityWidgetInfo + "\n"
                            + " Found:\n" + _existingTEntityWidgetInfo);
                    MethodRecorder.o(10263);
                    return _widgetInfoResult;
                }
                // stack_local_caches differs from the other tables in having a NOT NULL TEXT
                // column, stack_order_record.
                final HashMap<String, TableInfo.Column> _columnsStackLocalCaches = new HashMap<String, TableInfo.Column>(2);
                _columnsStackLocalCaches.put("stack_id", new TableInfo.Column("stack_id", "INTEGER", true, 1, null, 1));
                _columnsStackLocalCaches.put("stack_order_record", new TableInfo.Column("stack_order_record", "TEXT", true, 0, null, 1));
                final HashSet _foreignKeysStackLocalCaches = new HashSet(0);
                final HashSet _indicesStackLocalCaches = new HashSet(0);
                final TableInfo _infoStackLocalCaches = new TableInfo("stack_local_caches", _columnsStackLocalCaches, _foreignKeysStackLocalCaches, _indicesStackLocalCaches);
                final TableInfo _existingStackLocalCaches = TableInfo.read(_db, "stack_local_caches");
                if (!_infoStackLocalCaches.equals(_existingStackLocalCaches)) {
                    // The entity class named in this message is written exactly as it appears in
                    // the code.
                    final RoomOpenDelegate.ValidationResult _stackLocalCachesResult = new RoomOpenDelegate.ValidationResult(false, "stack_local_caches(com.mi.globalminusscreen.database.entity.StackLocalCacheD0).\n"
                            + " Expected:\n" + _infoStackLocalCaches + "\n"
                            + " Found:\n" + _existingStackLocalCaches);
                    MethodRecorder.o(10263);
                    return _stackLocalCachesResult;
                }
                // Reached only after all three tables compared equal; null is passed because there
                // is no mismatch to report.
                RoomOpenDelegate.ValidationResult validationResult = new RoomOpenDelegate.ValidationResult(true, null);
                MethodRecorder.o(10263);
                return validationResult;
            }
        };
        MethodRecorder.o(10277);
        return _openDelegate;
    }

    /**
     * Empties the same three tables through Room's performClear. The false argument agrees with
     * the empty foreign-key sets the schema check expects.
     */
    @Override
    public void clearAllTables() {
        MethodRecorder.i(10279);
        this.performClear(false, "picker_streams", "t_entity_widget_info", "stack_local_caches");
        MethodRecorder.o(10279);
    }

    /**
     * Both maps are empty because the schema has no FTS shadow tables and no views, so only the
     * three named tables are observed.
     */
    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        MethodRecorder.i(10278);
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        final InvalidationTracker _tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "picker_streams", "t_entity_widget_info", "stack_local_caches");
        MethodRecorder.o(10278);
        return _tracker;
    }

    /**
     * No automatic migrations are declared: a new empty list is returned on each call, and the
     * specs map is not read.
     */
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        MethodRecorder.i(10282);
        final ArrayList<Migration> _autoMigrations = new ArrayList<Migration>();
        MethodRecorder.o(10282);
        return _autoMigrations;
    }

    /**
     * Returns a new empty set on each call, consistent with the empty automatic-migration list.
     */
    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(10281);
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
        MethodRecorder.o(10281);
        return _autoMigrationSpecs;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports, so Room can
     * check that the converters it needs were supplied. A fourth DAO would need its own entry
     * here.
     */
    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        MethodRecorder.i(10280);
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PickerStreamDao.class, PickerStreamDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(WidgetInfoDao.class, WidgetInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StackLocalCacheDao.class, StackLocalCacheDao_Impl.getRequiredConverters());
        MethodRecorder.o(10280);
        return _typeConvertersMap;
    }

    /**
     * Double-checked lazy creation. The unlocked read returns an existing instance without
     * locking. The second null check inside synchronized(this) stops two threads that both saw
     * null from building two implementations.
     */
    @Override
    public PickerStreamDao getPickerStreamDao() {
        MethodRecorder.i(10283);
        if (_pickerStreamDao != null) {
            MethodRecorder.o(10283);
            return _pickerStreamDao;
        } else {
            synchronized(this) {
                try {
                    if(_pickerStreamDao == null) {
                        _pickerStreamDao = new PickerStreamDao_Impl(this);
                    }
                } catch (Throwable e) {
                    MethodRecorder.o(10283);
                    throw e;
                }
                MethodRecorder.o(10283);
                return _pickerStreamDao;
            }
        }
    }

    /**
     * Follows the same double-checked pattern as getPickerStreamDao, under the same lock on this
     * database, so all three getters serialise against one another only while creating an
     * instance.
     */
    @Override
    public WidgetInfoDao widgetInfoDao() {
        MethodRecorder.i(10284);
        if (_widgetInfoDao != null) {
            MethodRecorder.o(10284);
            return _widgetInfoDao;
        } else {
            synchronized(this) {
                try {
                    if(_widgetInfoDao == null) {
                        _widgetInfoDao = new WidgetInfoDao_Impl(this);
                    }
                } catch (Throwable e) {
                    MethodRecorder.o(10284);
                    throw e;
                }
                MethodRecorder.o(10284);
                return _widgetInfoDao;
            }
        }
    }

    /**
     * Same lazy, single-instance scheme as the other two getters. After the first successful call,
     * every later call returns the same StackLocalCacheDao_Impl.
     */
    @Override
    public StackLocalCacheDao getStackLocalCacheDao() {
        MethodRecorder.i(10285);
        if (_stackLocalCacheDao != null) {
            MethodRecorder.o(10285);
            return _stackLocalCacheDao;
        } else {
            synchronized(this) {
                try {
                    if(_stackLocalCacheDao == null) {
                        _stackLocalCacheDao = new StackLocalCacheDao_Impl(this);
                    }
                } catch (Throwable e) {
                    MethodRecorder.o(10285);
                    throw e;
                }
                MethodRecorder.o(10285);
                return _stackLocalCacheDao;
            }
        }
    }
}

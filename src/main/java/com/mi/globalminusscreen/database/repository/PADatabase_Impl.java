package com.mi.globalminusscreen.database.repository;

import app.db.migration.Migration;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.executor.i;
import androidx.room.InvalidationTracker;
import androidx.room.t0_2;
import androidx.room.u0_2;
import androidx.room.util.b_2;
import androidx.room.util.j_2;
import androidx.room.util.TableInfo;

import com.bumptech.glide.e_2;
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao;
import com.mi.globalminusscreen.database.dao.StackLocalCacheDao_Impl;
import com.mi.globalminusscreen.database.dao.WidgetInfoDao;
import com.mi.globalminusscreen.database.dao.WidgetInfoDao_Impl;
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao;
import com.mi.globalminusscreen.database.dao.picker.PickerStreamDao_Impl;
import com.miui.ixnefen.block.core.MethodRecorder;

import storage.sqlite.SqliteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for three tables: picker_streams, t_entity_widget_info and
 * stack_local_caches. The same table names appear in createAllTables, dropAllTables,
 * onValidateSchema, clearAllTables and createInvalidationTracker, so adding, removing or renaming
 * a table means changing all five together.
 */
public final class PADatabase_Impl extends PADatabase {
    /**
     * These fields are volatile so the unlocked null check in each getter sees an instance that
     * was fully built and published inside the synchronized block.
     */
    private volatile PickerStreamDao _pickerStreamDao;
    private volatile WidgetInfoDao _widgetInfoDao;
    private volatile StackLocalCacheDao _stackLocalCacheDao;

    @Override
    @NonNull
    public u0_2 createOpenDelegate() {
        // Every exit from each method calls MethodRecorder.o with the same number passed to
        // MethodRecorder.i on entry, including the rethrow paths. Any new return or throw path
        // needs a matching o call.
        MethodRecorder.i(10277);
        // The second string argument must stay identical to the identity hash written into
        // room_master_table in createAllTables.
        final u0_2 _openDelegate = new u0_2(4, "42e4b578b17db8af77e93adac46472d2", "66b0b5f86985c2299a01fa1bc3851edb") {
            @Override
            public void createAllTables(@NonNull final SqliteDatabase _db) {
                MethodRecorder.i(10257);
                // Creates the entity tables and Room's master table holding the identity hash.
                e_2.p("CREATE TABLE IF NOT EXISTS `picker_streams` (`id` INTEGER NOT NULL, `content` TEXT, `modify_time` INTEGER NOT NULL, PRIMARY KEY(`id`))", _db);
                e_2.p("CREATE TABLE IF NOT EXISTS `t_entity_widget_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originWidgetId` INTEGER NOT NULL, `implUniqueCode` TEXT, `cellX` INTEGER NOT NULL, `cellY` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `lightPreviewUrl` TEXT, `darkPreviewUrl` TEXT, `title` TEXT, `appDownloadUrl` TEXT, `itemType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` INTEGER NOT NULL, `appPackageName` TEXT, `appName` TEXT, `appVersionCode` INTEGER NOT NULL, `appIconUrl` TEXT, `appWidgetId` INTEGER NOT NULL, `provider` TEXT, `maMlTag` TEXT, `productId` TEXT, `versionCode` INTEGER NOT NULL, `mtzSizeInKb` INTEGER NOT NULL, `maMlDownloadUrl` TEXT, `defaultSource` INTEGER NOT NULL, `extension` TEXT, `stackId` INTEGER NOT NULL, `orderInStack` INTEGER NOT NULL, `stackSource` INTEGER NOT NULL)", _db);
                e_2.p("CREATE TABLE IF NOT EXISTS `stack_local_caches` (`stack_id` INTEGER NOT NULL, `stack_order_record` TEXT NOT NULL, PRIMARY KEY(`stack_id`))", _db);
                // room_master_table is not an entity table, so it is left out of dropAllTables,
                // clearAllTables and the invalidation tracker.
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", _db);
                // The fixed id keeps the table at one row, and INSERT OR REPLACE overwrites that
                // row instead of failing if this runs again.
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42e4b578b17db8af77e93adac46472d2')", _db);
                MethodRecorder.o(10257);
            }

            @Override
            public void dropAllTables(@NonNull final SqliteDatabase _db) {
                MethodRecorder.i(10258);
                // Only the three entity tables are dropped. room_master_table survives, and
                // createAllTables rewrites its row afterwards.
                e_2.p("DROP TABLE IF EXISTS `picker_streams`", _db);
                e_2.p("DROP TABLE IF EXISTS `t_entity_widget_info`", _db);
                e_2.p("DROP TABLE IF EXISTS `stack_local_caches`", _db);
                MethodRecorder.o(10258);
            }

            @Override
            public void onCreate(@NonNull final SqliteDatabase _db) {
                MethodRecorder.i(10259);
                MethodRecorder.o(10259);
            }

            @Override
            public void onOpen(@NonNull final SqliteDatabase _db) {
                MethodRecorder.i(10260);
                // This runs on every open, not only on first creation, so the invalidation tracker
                // is tied to the connection that was actually opened.
                PADatabase_Impl.this.internalInitInvalidationTracker(_db);
                MethodRecorder.o(10260);
            }

            @Override
            public void onPreMigrate(@NonNull final SqliteDatabase _db) {
                MethodRecorder.i(10261);
                b_2.a(_db);
                MethodRecorder.o(10261);
            }

            @Override
            public void onPostMigrate(@NonNull final SqliteDatabase _db) {
                MethodRecorder.i(10262);
                MethodRecorder.o(10262);
            }

            @Override
            @NonNull
            public t0_2 onValidateSchema(@NonNull final SqliteDatabase _db) {
                // Each table's expected TableInfo is compared with what i.s reads from _db. The
                // first mismatch returns at once with the entity class, the expected shape and the
                // found shape, so later tables go unchecked. A t0_2 with true comes back only when
                // all three tables match.
                MethodRecorder.i(10263);
                final HashMap<String, j_2> _columnsPickerStreams = new HashMap<String, j_2>(3);
                // These entries must agree column by column with the CREATE TABLE statement above.
                // The first argument is 1 only for the primary-key column. The boolean is true
                // exactly for the NOT NULL columns, for example false for nullable content and
                // true for modify_time.
                _columnsPickerStreams.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
                _columnsPickerStreams.put("content", new j_2(0, "content", "TEXT", null, false, 1));
                _columnsPickerStreams.put("modify_time", new j_2(0, "modify_time", "INTEGER", null, true, 1));
                // Both sets are empty because no table declares foreign keys or indices. Adding
                // either to a CREATE statement needs matching entries here, or validation fails.
                final HashSet _foreignKeysPickerStreams = new HashSet(0);
                final HashSet _indicesPickerStreams = new HashSet(0);
                final TableInfo _infoPickerStreams = new TableInfo("picker_streams", _columnsPickerStreams, _foreignKeysPickerStreams, _indicesPickerStreams);
                final TableInfo _existingPickerStreams = i.s("picker_streams", _db);
                if (!_infoPickerStreams.equals(_existingPickerStreams)) {
                    final t0_2 _pickerStreamsResult = new t0_2(false, "picker_streams(com.mi.globalminusscreen.database.entity.picker.PickerStreamEntity).\n"
                            + " Expected:\n" + _infoPickerStreams + "\n"
                            + " Found:\n" + _existingPickerStreams);
                    MethodRecorder.o(10263);
                    return _pickerStreamsResult;
                }
                // The capacity of 30 equals the number of columns in the t_entity_widget_info
                // CREATE statement.
                final HashMap<String, j_2> _columnsTEntityWidgetInfo = new HashMap<String, j_2>(30);
                _columnsTEntityWidgetInfo.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("originWidgetId", new j_2(0, "originWidgetId", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("implUniqueCode", new j_2(0, "implUniqueCode", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("cellX", new j_2(0, "cellX", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("cellY", new j_2(0, "cellY", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("spanX", new j_2(0, "spanX", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("spanY", new j_2(0, "spanY", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("lightPreviewUrl", new j_2(0, "lightPreviewUrl", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("darkPreviewUrl", new j_2(0, "darkPreviewUrl", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("title", new j_2(0, "title", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("appDownloadUrl", new j_2(0, "appDownloadUrl", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("itemType", new j_2(0, "itemType", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("status", new j_2(0, "status", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("user", new j_2(0, "user", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("appPackageName", new j_2(0, "appPackageName", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("appName", new j_2(0, "appName", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("appVersionCode", new j_2(0, "appVersionCode", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("appIconUrl", new j_2(0, "appIconUrl", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("appWidgetId", new j_2(0, "appWidgetId", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("provider", new j_2(0, "provider", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("maMlTag", new j_2(0, "maMlTag", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("productId", new j_2(0, "productId", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("versionCode", new j_2(0, "versionCode", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("mtzSizeInKb", new j_2(0, "mtzSizeInKb", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("maMlDownloadUrl", new j_2(0, "maMlDownloadUrl", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("defaultSource", new j_2(0, "defaultSource", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("extension", new j_2(0, "extension", "TEXT", null, false, 1));
                _columnsTEntityWidgetInfo.put("stackId", new j_2(0, "stackId", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("orderInStack", new j_2(0, "orderInStack", "INTEGER", null, true, 1));
                _columnsTEntityWidgetInfo.put("stackSource", new j_2(0, "stackSource", "INTEGER", null, true, 1));
                final HashSet _foreignKeysTEntityWidgetInfo = new HashSet(0);
                final HashSet _indicesTEntityWidgetInfo = new HashSet(0);
                final TableInfo _infoTEntityWidgetInfo = new TableInfo("t_entity_widget_info", _columnsTEntityWidgetInfo, _foreignKeysTEntityWidgetInfo, _indicesTEntityWidgetInfo);
                final TableInfo _existingTEntityWidgetInfo = i.s("t_entity_widget_info", _db);
                if (!_infoTEntityWidgetInfo.equals(_existingTEntityWidgetInfo)) {
                    final t0_2 _widgetInfoResult = new t0_2(false, "t_entity_widget_info(com.mi.globalminusscreen.database.entity.WidgetInfoEntity).\n"
                            + " Expected:\n" + _infoTEntityWidgetInfo + "\n"
                            + " Found:\n" + _existingTEntityWidgetInfo);
                    MethodRecorder.o(10263);
                    return _widgetInfoResult;
                }
                final HashMap<String, j_2> _columnsStackLocalCaches = new HashMap<String, j_2>(2);
                _columnsStackLocalCaches.put("stack_id", new j_2(1, "stack_id", "INTEGER", null, true, 1));
                // Unlike the other TEXT columns, stack_order_record is declared NOT NULL, so its
                // boolean is true.
                _columnsStackLocalCaches.put("stack_order_record", new j_2(0, "stack_order_record", "TEXT", null, true, 1));
                final HashSet _foreignKeysStackLocalCaches = new HashSet(0);
                final HashSet _indicesStackLocalCaches = new HashSet(0);
                final TableInfo _infoStackLocalCaches = new TableInfo("stack_local_caches", _columnsStackLocalCaches, _foreignKeysStackLocalCaches, _indicesStackLocalCaches);
                final TableInfo _existingStackLocalCaches = i.s("stack_local_caches", _db);
                if (!_infoStackLocalCaches.equals(_existingStackLocalCaches)) {
                    final t0_2 _stackLocalCachesResult = new t0_2(false, "stack_local_caches(com.mi.globalminusscreen.database.entity.StackLocalCacheD0).\n"
                            + " Expected:\n" + _infoStackLocalCaches + "\n"
                            + " Found:\n" + _existingStackLocalCaches);
                    MethodRecorder.o(10263);
                    return _stackLocalCachesResult;
                }
                t0_2 validationResult = new t0_2(true, null);
                MethodRecorder.o(10263);
                return validationResult;
            }
        };
        MethodRecorder.o(10277);
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        MethodRecorder.i(10279);
        // The false flag agrees with there being no foreign keys in any table, as the empty
        // foreign-key sets in onValidateSchema show.
        this.performClear(false, "picker_streams", "t_entity_widget_info", "stack_local_caches");
        MethodRecorder.o(10279);
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        MethodRecorder.i(10278);
        // No shadow tables or views exist, so both maps are empty and the tracker watches exactly
        // the three entity tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        final InvalidationTracker _tracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "picker_streams", "t_entity_widget_info", "stack_local_caches");
        MethodRecorder.o(10278);
        return _tracker;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<Object>, Object> autoMigrationSpecsMap) {
        MethodRecorder.i(10282);
        // No auto-migrations are declared, so this list is empty. The spec set returned by
        // getRequiredAutoMigrationSpecs is empty to match.
        final ArrayList<Migration> _autoMigrations = new ArrayList<Migration>();
        MethodRecorder.o(10282);
        return _autoMigrations;
    }

    @Override
    @NonNull
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(10281);
        final HashSet<Class<Object>> _autoMigrationSpecs = new HashSet<Class<Object>>();
        MethodRecorder.o(10281);
        return _autoMigrationSpecs;
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        MethodRecorder.i(10280);
        // Each DAO interface is keyed to the converter list reported by its own _Impl class. A new
        // DAO needs its own entry here.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PickerStreamDao.class, PickerStreamDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(WidgetInfoDao.class, WidgetInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(StackLocalCacheDao.class, StackLocalCacheDao_Impl.getRequiredConverters());
        MethodRecorder.o(10280);
        return _typeConvertersMap;
    }

    @Override
    public PickerStreamDao getPickerStreamDao() {
        MethodRecorder.i(10283);
        // Fast path: once the DAO exists, no lock is taken.
        if (_pickerStreamDao != null) {
            MethodRecorder.o(10283);
            return _pickerStreamDao;
        } else {
            synchronized(this) {
                try {
                    // This second check inside the lock stops two threads that both saw null from
                    // each creating an instance.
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

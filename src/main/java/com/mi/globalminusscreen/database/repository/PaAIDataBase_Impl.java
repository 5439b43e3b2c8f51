/*
 * Implements the Room database that stores one table, t_ai_entity_widget_info, whose rows hold
 * widget grid positions and spans, preview and download URLs, app details and stack placement.
 * Room calls createOpenDelegate when it opens the file. The returned delegate creates the table
 * and the identity-hash row on first creation. It also starts invalidation tracking on every open
 * and checks the live schema against the expected column list. The invalidation tracker and
 * clearAllTables name the same single table. The WidgetAIAssistantInfoDao is built on first
 * request and then reused, so concurrent callers get the same instance.
 */
package com.mi.globalminusscreen.database.repository;


import androidx.annotation.NonNull;
import androidx.room.RoomOpenDelegate;
import androidx.room.InvalidationTracker;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao;
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao_Impl;
import com.miui.ixnefen.block.core.MethodRecorder;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PaAIDataBase_Impl extends PaAIDataBase {
    /**
     * Cached DAO. It is volatile so that a thread taking the unlocked fast path in
     * widgetAIAssistantInfoDao sees the fully constructed instance that another thread published
     * inside the lock.
     */
    private volatile WidgetAIAssistantInfoDao _widgetAIAssistantInfoDao;

    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        MethodRecorder.i(10286);
        // Schema version 1, with the identity hash Room compares against room_master_table on
        // later opens and a legacy hash it also accepts. The first hash must stay equal to the one
        // written in createAllTables.
        RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "879c1fd508e7e2e93d92940ae54bd6d7",
                "5016326ee40c523191bef5c1009ebb42") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection _db) {
                // Runs when the database file is first created. IF NOT EXISTS keeps each statement
                // harmless if the table is already present.
                MethodRecorder.i(10293);
                // id is the only key and the only AUTOINCREMENT column. Every INTEGER column here
                // is NOT NULL and every TEXT column is nullable, and these marks must match the
                // notNull flags rebuilt in onValidateSchema or validation fails on the next open.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `t_ai_entity_widget_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originWidgetId` INTEGER NOT NULL, `implUniqueCode` TEXT, `cellX` INTEGER NOT NULL, `cellY` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `lightPreviewUrl` TEXT, `darkPreviewUrl` TEXT, `title` TEXT, `appDownloadUrl` TEXT, `itemType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` INTEGER NOT NULL, `appPackageName` TEXT, `appName` TEXT, `appVersionCode` INTEGER NOT NULL, `appIconUrl` TEXT, `appWidgetId` INTEGER NOT NULL, `provider` TEXT, `maMlTag` TEXT, `productId` TEXT, `versionCode` INTEGER NOT NULL, `mtzSizeInKb` INTEGER NOT NULL, `maMlDownloadUrl` TEXT, `defaultSource` INTEGER NOT NULL, `extension` TEXT, `stackId` INTEGER NOT NULL, `orderInStack` INTEGER NOT NULL, `stackSource` INTEGER NOT NULL)");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is the fixed key of Room's master row. The stored hash must equal the
                // delegate's identity hash, or Room treats the schema as changed.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '879c1fd508e7e2e93d92940ae54bd6d7')");
                MethodRecorder.o(10293);
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10294);
                // Used when the database is rebuilt destructively. Only the data table is dropped,
                // and room_master_table is left in place.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `t_ai_entity_widget_info`");
                MethodRecorder.o(10294);
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10295);
                MethodRecorder.o(10295);
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10296);
                // Must run on each open so that change tracking is set up on this connection
                // before observers rely on table-change notifications.
                PaAIDataBase_Impl.this.internalInitInvalidationTracker(_db);
                MethodRecorder.o(10296);
            }

            @Override
            public void onPreMigrate(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10297);
                // Removes any FTS sync triggers before migration steps change tables, so they
                // cannot fire against tables in a half-migrated state.
                DBUtil.dropFtsSyncTriggers(_db);
                MethodRecorder.o(10297);
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10298);
                MethodRecorder.o(10298);
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection _db) {
                // Rebuilds the expected TableInfo and compares it with what SQLite reports for the
                // same table. Any difference yields a failed result whose message shows both
                // sides, and Room reports it as an open error.
                MethodRecorder.i(10299);
                // Initial capacity matches the 30 columns put below.
                HashMap<String, TableInfo.Column> _columnsTMaiEntityWidgetInfo = new HashMap(30);
                // Column arguments are name, SQL type, notNull, primary-key position, default
                // value (none) and a created-from marker. For example, id is INTEGER, notNull
                // true, key position 1, while cellX has notNull true and key position 0, meaning
                // not part of the key.
                _columnsTMaiEntityWidgetInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTMaiEntityWidgetInfo.put("originWidgetId", new TableInfo.Column("originWidgetId", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("implUniqueCode", new TableInfo.Column("implUniqueCode", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("cellX", new TableInfo.Column("cellX", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("cellY", new TableInfo.Column("cellY", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("spanX", new TableInfo.Column("spanX", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("spanY", new TableInfo.Column("spanY", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("lightPreviewUrl", new TableInfo.Column("lightPreviewUrl", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("darkPreviewUrl", new TableInfo.Column("darkPreviewUrl", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("appDownloadUrl", new TableInfo.Column("appDownloadUrl", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("itemType", new TableInfo.Column("itemType", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("user", new TableInfo.Column("user", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("appPackageName", new TableInfo.Column("appPackageName", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("appName", new TableInfo.Column("appName", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("appVersionCode", new TableInfo.Column("appVersionCode", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("appIconUrl", new TableInfo.Column("appIconUrl", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("appWidgetId", new TableInfo.Column("appWidgetId", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("provider", new TableInfo.Column("provider", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("maMlTag", new TableInfo.Column("maMlTag", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("productId", new TableInfo.Column("productId", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("mtzSizeInKb", new TableInfo.Column("mtzSizeInKb", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("maMlDownloadUrl", new TableInfo.Column("maMlDownloadUrl", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("defaultSource", new TableInfo.Column("defaultSource", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("stackId", new TableInfo.Column("stackId", "INTEGER", true, 0, null, 1));
                _columnsTMaiEntityWidgetInfo.put("orderInStack", new TableInfo.Column("orderInStack", "INTEGER", true, 0, null, 1));
                // Adds the last column and creates the (empty) foreign key set
                _columnsTMaiEntityWidgetInfo.put("stackSource", new TableInfo.Column("stackSource", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysTMaiEntityWidgetInfo = new HashSet(0);
                // There are no indices, so the expected set is empty and any index found on the
                // live table makes the comparison fail.
                HashSet _indicesTMaiEntityWidgetInfo = new HashSet(0);
                TableInfo _infoTMaiEntityWidgetInfo = new TableInfo("t_ai_entity_widget_info", _columnsTMaiEntityWidgetInfo, _foreignKeysTMaiEntityWidgetInfo, _indicesTMaiEntityWidgetInfo);
                // Reads the live definition from the opened connection. A table missing from the
                // file reads back with no columns and so fails the comparison.
                TableInfo _existingTMaiEntityWidgetInfo = TableInfo.read(_db, "t_ai_entity_widget_info");
                if (!_infoTMaiEntityWidgetInfo.equals(_existingTMaiEntityWidgetInfo)) {
                    // The message names the entity class so that a schema mismatch can be traced
                    // to the model it came from.
                    RoomOpenDelegate.ValidationResult validationResult = new RoomOpenDelegate.ValidationResult(false, "t_ai_entity_widget_info(com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity).\n Expected:\n" + _infoTMaiEntityWidgetInfo + "\n Found:\n" + _existingTMaiEntityWidgetInfo);
                    MethodRecorder.o(10299);
                    return validationResult;
                }
                RoomOpenDelegate.ValidationResult validationResult2 = new RoomOpenDelegate.ValidationResult(true, null);
                MethodRecorder.o(10299);
                return validationResult2;
            }
        };
        MethodRecorder.o(10286);
        return _openDelegate;
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        MethodRecorder.i(10287);
        // There are no shadow tables or views, so both maps are empty. The trailing name is the
        // only table observers can watch.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, new HashMap(0), new HashMap(0), "t_ai_entity_widget_info");
        MethodRecorder.o(10287);
        return invalidationTracker;
    }

    @Override
    public void clearAllTables() {
        MethodRecorder.i(10288);
        // false because the schema declares no foreign keys, so rows are deleted without deferring
        // foreign-key checks.
        performClear(false, "t_ai_entity_widget_info");
        MethodRecorder.o(10288);
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        MethodRecorder.i(10289);
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Keyed by DAO interface. The value is whatever converter list the generated DAO reports,
        // and Room checks it against the converters given to the builder.
        _typeConvertersMap.put(WidgetAIAssistantInfoDao.class, WidgetAIAssistantInfoDao_Impl.getRequiredConverters());
        MethodRecorder.o(10289);
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(10290);
        // No auto-migrations are declared, so no spec classes are required.
        HashSet<Class<? extends AutoMigrationSpec>> hashSet = new HashSet<>();
        MethodRecorder.o(10290);
        return hashSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        MethodRecorder.i(10291);
        // Returns an empty list without reading the supplied spec map.
        ArrayList<Migration> arrayList = new ArrayList<>();
        MethodRecorder.o(10291);
        return arrayList;
    }

    @Override
    public WidgetAIAssistantInfoDao widgetAIAssistantInfoDao() {
        WidgetAIAssistantInfoDao widgetAIAssistantInfoDao;
        MethodRecorder.i(10292);
        // Fast path: once the DAO exists, callers return it without taking the lock.
        if (this._widgetAIAssistantInfoDao != null) {
            WidgetAIAssistantInfoDao widgetAIAssistantInfoDao2 = this._widgetAIAssistantInfoDao;
            MethodRecorder.o(10292);
            return widgetAIAssistantInfoDao2;
        }
        // Rechecks under the lock so that two threads that both passed the first check create only
        // one DAO.
        synchronized (this) {
            try {
                if (this._widgetAIAssistantInfoDao == null) {
                    this._widgetAIAssistantInfoDao = new WidgetAIAssistantInfoDao_Impl(this);
                }
                widgetAIAssistantInfoDao = this._widgetAIAssistantInfoDao;
            } catch (Throwable th) {
                MethodRecorder.o(10292);
                throw th;
            }
        }
        MethodRecorder.o(10292);
        return widgetAIAssistantInfoDao;
    }
}

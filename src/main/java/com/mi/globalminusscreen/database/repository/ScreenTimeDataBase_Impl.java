/*
 * Implements the Room database for screen-time data, holding two tables: unlock_data, with one row
 * per unlock (date plus timestamp), and app_usage, with per-package usage keyed by date and hour
 * index. Room calls createOpenDelegate on open, and the returned delegate creates both tables and
 * the identity-hash row on first creation. On each open the delegate sets up invalidation
 * tracking, and it checks each table against its expected columns, stopping at the first mismatch.
 * The invalidation tracker, clearAllTables and the converter map all cover both tables or DAOs.
 * UnlockDao and AppUsageDao are each created on first request and reused afterwards, with both
 * sharing the same lock.
 */
package com.mi.globalminusscreen.database.repository;


import androidx.annotation.NonNull;
import androidx.room.RoomOpenDelegate;
import androidx.room.InvalidationTracker;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao;
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao_Impl;
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao;
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao_Impl;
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

public final class ScreenTimeDataBase_Impl extends ScreenTimeDataBase {
    /**
     * Both DAO fields are volatile so that the unlocked first read in each getter sees a fully
     * built instance published by another thread.
     */
    private volatile AppUsageDao _appUsageDao;
    private volatile UnlockDao _unlockDao;

    @Override
    @NonNull
    public RoomOpenDelegate createOpenDelegate() {
        MethodRecorder.i(10223);
        // Schema version 1, with the identity hash that createAllTables writes and Room compares
        // on later opens, plus a legacy hash Room also accepts.
        RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "0ac09ab6d664517458438dc54148882f",
                "c6f8dbcd435a08914026d64bf0eeeed8") {
            @Override
            public void createAllTables(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10234);
                // In both tables id is the AUTOINCREMENT key and is declared last. Every other
                // column is NOT NULL, which must match the notNull flags rebuilt in
                // onValidateSchema.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `unlock_data` (`date` INTEGER NOT NULL, `unlock_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `app_usage` (`date` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `hour_index` INTEGER NOT NULL, `periods` TEXT NOT NULL, `usage` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is Room's fixed master-row key, and the hash must equal the delegate's
                // identity hash or the schema is treated as changed.
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ac09ab6d664517458438dc54148882f')");
                MethodRecorder.o(10234);
            }

            @Override
            public void dropAllTables(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10235);
                // Used when the database is rebuilt destructively. Both data tables are dropped,
                // and room_master_table is left in place.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `unlock_data`");
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `app_usage`");
                MethodRecorder.o(10235);
            }

            @Override
            public void onCreate(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10236);
                MethodRecorder.o(10236);
            }

            @Override
            public void onOpen(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10237);
                // Runs on every open so that changes to unlock_data and app_usage reach observers
                // through the tracker on this connection.
                ScreenTimeDataBase_Impl.this.internalInitInvalidationTracker(_db);
                MethodRecorder.o(10237);
            }

            @Override
            public void onPreMigrate(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10238);
                // Clears any FTS sync triggers before migration steps change tables.
                DBUtil.dropFtsSyncTriggers(_db);
                MethodRecorder.o(10238);
            }

            @Override
            public void onPostMigrate(@NonNull SQLiteConnection _db) {
                MethodRecorder.i(10239);
                MethodRecorder.o(10239);
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection _db) {
                // Validates unlock_data first and returns immediately on a mismatch, so app_usage
                // is checked only after unlock_data matches. The result is valid only when both
                // tables match.
                MethodRecorder.i(10240);
                HashMap<String, TableInfo.Column> _columnsUnlockData = new HashMap(3);
                // Arguments are name, SQL type, notNull, primary-key position, default and
                // created-from marker. For example, date has notNull true and key position 0, and
                // id below has key position 1.
                _columnsUnlockData.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsUnlockData.put("unlock_timestamp", new TableInfo.Column("unlock_timestamp", "INTEGER", true, 0, null, 1));
                // Adds the last column and creates the (empty) foreign key set
                _columnsUnlockData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet _foreignKeysUnlockData = new HashSet(0);
                HashSet _indicesUnlockData = new HashSet(0);
                TableInfo _infoUnlockData = new TableInfo("unlock_data", _columnsUnlockData, _foreignKeysUnlockData, _indicesUnlockData);
                // A missing table reads back with no columns, so it fails the comparison just like
                // a changed one.
                TableInfo _existingUnlockData = TableInfo.read(_db, "unlock_data");
                if (!_infoUnlockData.equals(_existingUnlockData)) {
                    // The message names the entity class so that a mismatch can be traced to its
                    // model.
                    RoomOpenDelegate.ValidationResult validationResult = new RoomOpenDelegate.ValidationResult(false, "unlock_data(com.mi.globalminusscreen.service.screentime.data.entity.UnlockDataEntity).\n Expected:\n" + _infoUnlockData + "\n Found:\n" + _existingUnlockData);
                    MethodRecorder.o(10240);
                    return validationResult;
                }
                // Sized to the six app_usage columns. package_name and periods are TEXT yet
                // notNull, matching the NOT NULL in the CREATE statement.
                HashMap<String, TableInfo.Column> _columnsAppUsage = new HashMap(6);
                _columnsAppUsage.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsAppUsage.put("package_name", new TableInfo.Column("package_name", "TEXT", true, 0, null, 1));
                _columnsAppUsage.put("hour_index", new TableInfo.Column("hour_index", "INTEGER", true, 0, null, 1));
                _columnsAppUsage.put("periods", new TableInfo.Column("periods", "TEXT", true, 0, null, 1));
                _columnsAppUsage.put("usage", new TableInfo.Column("usage", "INTEGER", true, 0, null, 1));
                _columnsAppUsage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet _foreignKeysAppUsage = new HashSet(0);
                HashSet _indicesAppUsage = new HashSet(0);
                TableInfo _infoAppUsage = new TableInfo("app_usage", _columnsAppUsage, _foreignKeysAppUsage, _indicesAppUsage);
                TableInfo _existingAppUsage = TableInfo.read(_db, "app_usage");
                // Any difference in columns, foreign keys or indices fails here, and the message
                // shows the expected and found definitions.
                if (!_infoAppUsage.equals(_existingAppUsage)) {
                    RoomOpenDelegate.ValidationResult validationResult2 = new RoomOpenDelegate.ValidationResult(false, "app_usage(com.mi.globalminusscreen.service.screentime.data.entity.AppUsageEntity).\n Expected:\n" + _infoAppUsage + "\n Found:\n" + _existingAppUsage);
                    MethodRecorder.o(10240);
                    return validationResult2;
                }
                RoomOpenDelegate.ValidationResult validationResult3 = new RoomOpenDelegate.ValidationResult(true, null);
                MethodRecorder.o(10240);
                return validationResult3;
            }
        };
        MethodRecorder.o(10223);
        return _openDelegate;
    }

    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        MethodRecorder.i(10224);
        // No shadow tables or views, so both maps are empty. Both table names are listed so
        // observers of either one are notified.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, new HashMap(0), new HashMap(0), "unlock_data", "app_usage");
        MethodRecorder.o(10224);
        return invalidationTracker;
    }

    @Override
    public void clearAllTables() {
        MethodRecorder.i(10225);
        // false because neither table declares foreign keys. Rows in both tables are deleted.
        performClear(false, "unlock_data", "app_usage");
        MethodRecorder.o(10225);
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        MethodRecorder.i(10226);
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // One entry per DAO interface, each holding the converter list its generated
        // implementation reports.
        _typeConvertersMap.put(UnlockDao.class, UnlockDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AppUsageDao.class, AppUsageDao_Impl.getRequiredConverters());
        MethodRecorder.o(10226);
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(10227);
        // No auto-migrations are declared, so the set is empty.
        HashSet<Class<? extends AutoMigrationSpec>> hashSet = new HashSet<>();
        MethodRecorder.o(10227);
        return hashSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        MethodRecorder.i(10228);
        // Returns an empty list and does not read the supplied spec map.
        ArrayList<Migration> arrayList = new ArrayList<>();
        MethodRecorder.o(10228);
        return arrayList;
    }

    @Override
    public UnlockDao getUnlockDao() {
        UnlockDao unlockDao;
        MethodRecorder.i(10229);
        // Fast path: an existing DAO is returned without locking.
        if (this._unlockDao != null) {
            UnlockDao unlockDao2 = this._unlockDao;
            MethodRecorder.o(10229);
            return unlockDao2;
        }
        // Locks on the database object, the same lock getAppUsageDao uses, and rechecks so that
        // racing threads create only one UnlockDao.
        synchronized (this) {
            try {
                if (this._unlockDao == null) {
                    this._unlockDao = new UnlockDao_Impl(this);
                }
                unlockDao = this._unlockDao;
            } catch (Throwable th) {
                // Makes the closing MethodRecorder call before rethrowing the same Throwable.
                MethodRecorder.o(10229);
                throw th;
            }
        }
        MethodRecorder.o(10229);
        return unlockDao;
    }

    @Override
    public AppUsageDao getAppUsageDao() {
        AppUsageDao appUsageDao;
        MethodRecorder.i(10230);
        if (this._appUsageDao != null) {
            AppUsageDao appUsageDao2 = this._appUsageDao;
            MethodRecorder.o(10230);
            return appUsageDao2;
        }
        // Same double-checked pattern as getUnlockDao. The recheck under the lock ensures
        // AppUsageDao_Impl is constructed at most once.
        synchronized (this) {
            try {
                if (this._appUsageDao == null) {
                    this._appUsageDao = new AppUsageDao_Impl(this);
                }
                appUsageDao = this._appUsageDao;
            } catch (Throwable th) {
                // Pairs the MethodRecorder call on the failure path, then rethrows unchanged.
                MethodRecorder.o(10230);
                throw th;
            }
        }
        MethodRecorder.o(10230);
        return appUsageDao;
    }
}

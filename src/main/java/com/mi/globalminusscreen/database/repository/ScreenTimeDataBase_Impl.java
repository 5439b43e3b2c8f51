package com.mi.globalminusscreen.database.repository;

import app.dispatch2.StringBuilderUtil;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.executor.i;
import androidx.room.t0_2;
import androidx.room.t_2;
import androidx.room.u0_2;
import androidx.room.util.b_2;
import androidx.room.util.j_2;
import androidx.room.util.m_2;

import com.bumptech.glide.e_2;
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao;
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao_Impl;
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao;
import com.mi.globalminusscreen.database.dao.screentime.UnlockDao_Impl;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.db.migration.Migration;
import storage.sqlite.SqliteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation with two tables, unlock_data and app_usage, and one lazily built
 * DAO for each.
 */
public final class ScreenTimeDataBase_Impl extends ScreenTimeDataBase {
    private volatile AppUsageDao _appUsageDao;
    private volatile UnlockDao _unlockDao;

    @Override
    @NonNull
    public u0_2 createOpenDelegate() {
        MethodRecorder.i(10223);
        // The first hash here is the same literal that createAllTables writes into
        // room_master_table. Both must change together.
        u0_2 _openDelegate = new u0_2(1, "0ac09ab6d664517458438dc54148882f",
                "c61d24380f6e140f3fa8107bd8ac66c3") {
            @Override
            public void createAllTables(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10234);
                // In both tables id is the last column, and the validation maps also add it last,
                // through putAndCreateSet.
                e_2.p("CREATE TABLE IF NOT EXISTS `unlock_data` (`date` INTEGER NOT NULL, `unlock_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)", _db);
                e_2.p("CREATE TABLE IF NOT EXISTS `app_usage` (`date` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `hour_index` INTEGER NOT NULL, `periods` TEXT NOT NULL, `usage` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)", _db);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", _db);
                // INSERT OR REPLACE keeps a single row under that id, so repeated creation
                // overwrites the hash rather than duplicating it.
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ac09ab6d664517458438dc54148882f')", _db);
                MethodRecorder.o(10234);
            }

            @Override
            public void dropAllTables(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10235);
                // Neither table declares foreign keys, so the drop order between them carries no
                // constraint.
                e_2.p("DROP TABLE IF EXISTS `unlock_data`", _db);
                e_2.p("DROP TABLE IF EXISTS `app_usage`", _db);
                MethodRecorder.o(10235);
            }

            @Override
            public void onCreate(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10236);
                MethodRecorder.o(10236);
            }

            @Override
            public void onOpen(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10237);
                ScreenTimeDataBase_Impl.this.internalInitInvalidationTracker(_db);
                MethodRecorder.o(10237);
            }

            @Override
            public void onPreMigrate(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10238);
                b_2.a(_db);
                MethodRecorder.o(10238);
            }

            @Override
            public void onPostMigrate(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10239);
                MethodRecorder.o(10239);
            }

            @Override
            @NonNull
            public t0_2 onValidateSchema(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10240);
                // Capacity 3 covers date and unlock_timestamp plus id, which is added below.
                HashMap<String, j_2> _columnsUnlockData = new HashMap(3);
                _columnsUnlockData.put("date", new j_2(0, "date", "INTEGER", null, true, 1));
                _columnsUnlockData.put("unlock_timestamp", new j_2(0, "unlock_timestamp", "INTEGER", null, true, 1));
                // Adds the last column and creates the (empty) foreign key set
                HashSet _foreignKeysUnlockData = StringBuilderUtil.putAndCreateSet(_columnsUnlockData, "id", new j_2(1, "id", "INTEGER", null, true, 1), 0);
                HashSet _indicesUnlockData = new HashSet(0);
                m_2 _infoUnlockData = new m_2("unlock_data", _columnsUnlockData, _foreignKeysUnlockData, _indicesUnlockData);
                m_2 _existingUnlockData = i.s("unlock_data", _db);
                // Validation stops at the first mismatching table, so a failure here leaves
                // app_usage unchecked.
                if (!_infoUnlockData.equals(_existingUnlockData)) {
                    t0_2 validationResult = new t0_2(false, StringBuilderUtil.concat("unlock_data(com.mi.globalminusscreen.service.screentime.data.entity.UnlockDataEntity).\n Expected:\n", _infoUnlockData, "\n Found:\n", _existingUnlockData));
                    MethodRecorder.o(10240);
                    return validationResult;
                }
                // Capacity 6 covers the five columns put here plus id. Every column is NOT NULL,
                // so each entry passes true.
                HashMap<String, j_2> _columnsAppUsage = new HashMap(6);
                _columnsAppUsage.put("date", new j_2(0, "date", "INTEGER", null, true, 1));
                _columnsAppUsage.put("package_name", new j_2(0, "package_name", "TEXT", null, true, 1));
                _columnsAppUsage.put("hour_index", new j_2(0, "hour_index", "INTEGER", null, true, 1));
                _columnsAppUsage.put("periods", new j_2(0, "periods", "TEXT", null, true, 1));
                _columnsAppUsage.put("usage", new j_2(0, "usage", "INTEGER", null, true, 1));
                HashSet _foreignKeysAppUsage = StringBuilderUtil.putAndCreateSet(_columnsAppUsage, "id", new j_2(1, "id", "INTEGER", null, true, 1), 0);
                HashSet _indicesAppUsage = new HashSet(0);
                m_2 _infoAppUsage = new m_2("app_usage", _columnsAppUsage, _foreignKeysAppUsage, _indicesAppUsage);
                m_2 _existingAppUsage = i.s("app_usage", _db);
                if (!_infoAppUsage.equals(_existingAppUsage)) {
                    t0_2 validationResult2 = new t0_2(false, StringBuilderUtil.concat("app_usage(com.mi.globalminusscreen.service.screentime.data.entity.AppUsageEntity).\n Expected:\n", _infoAppUsage, "\n Found:\n", _existingAppUsage));
                    MethodRecorder.o(10240);
                    return validationResult2;
                }
                // Reached only when both tables matched.
                t0_2 validationResult3 = new t0_2(true, null);
                MethodRecorder.o(10240);
                return validationResult3;
            }
        };
        MethodRecorder.o(10223);
        return _openDelegate;
    }

    @Override
    @NonNull
    public t_2 createInvalidationTracker() {
        MethodRecorder.i(10224);
        // Must list every table created above: here both unlock_data and app_usage.
        t_2 invalidationTracker = new t_2(this, new HashMap(0), new HashMap(0), "unlock_data", "app_usage");
        MethodRecorder.o(10224);
        return invalidationTracker;
    }

    @Override
    public void clearAllTables() {
        MethodRecorder.i(10225);
        // Uses the same table list as the tracker, so a new table must be added to both.
        performClear(false, "unlock_data", "app_usage");
        MethodRecorder.o(10225);
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        MethodRecorder.i(10226);
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // One entry per DAO, keyed by its interface.
        _typeConvertersMap.put(UnlockDao.class, UnlockDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AppUsageDao.class, AppUsageDao_Impl.getRequiredConverters());
        MethodRecorder.o(10226);
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(10227);
        // No auto-migration specs or auto migrations are declared, so this method and the next
        // return fresh empty collections.
        HashSet<Class<Object>> hashSet = new HashSet<>();
        MethodRecorder.o(10227);
        return hashSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<Object>, Object> autoMigrationSpecs) {
        MethodRecorder.i(10228);
        ArrayList<Migration> arrayList = new ArrayList<>();
        MethodRecorder.o(10228);
        return arrayList;
    }

    @Override
    public UnlockDao getUnlockDao() {
        UnlockDao unlockDao;
        MethodRecorder.i(10229);
        // Fast path without the lock. Because the field is volatile, a non-null read sees a fully
        // built DAO.
        if (this._unlockDao != null) {
            UnlockDao unlockDao2 = this._unlockDao;
            MethodRecorder.o(10229);
            return unlockDao2;
        }
        // The second null check under the lock stops two threads that both missed the fast path
        // from building two DAOs.
        synchronized (this) {
            try {
                if (this._unlockDao == null) {
                    this._unlockDao = new UnlockDao_Impl(this);
                }
                unlockDao = this._unlockDao;
            } catch (Throwable th) {
                // The closing MethodRecorder call is repeated here so every exit, returned or
                // thrown, pairs with the opening one.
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
        // Same double-checked pattern as getUnlockDao, sharing the same lock object, this.
        if (this._appUsageDao != null) {
            AppUsageDao appUsageDao2 = this._appUsageDao;
            MethodRecorder.o(10230);
            return appUsageDao2;
        }
        synchronized (this) {
            try {
                if (this._appUsageDao == null) {
                    this._appUsageDao = new AppUsageDao_Impl(this);
                }
                appUsageDao = this._appUsageDao;
            } catch (Throwable th) {
                MethodRecorder.o(10230);
                throw th;
            }
        }
        MethodRecorder.o(10230);
        return appUsageDao;
    }
}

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
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao;
import com.mi.globalminusscreen.database.dao.WidgetAIAssistantInfoDao_Impl;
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
 * Room database implementation with a single table, t_ai_entity_widget_info, and one lazily built
 * WidgetAIAssistantInfoDao per instance.
 */
public final class PaAIDataBase_Impl extends PaAIDataBase {
    private volatile WidgetAIAssistantInfoDao _widgetAIAssistantInfoDao;

    @Override
    @NonNull
    public u0_2 createOpenDelegate() {
        MethodRecorder.i(10286);
        // The first hash here is the same literal that createAllTables writes into
        // room_master_table. Change both together, or the stored identity no longer matches this
        // delegate.
        u0_2 _openDelegate = new u0_2(1, "879c1fd508e7e2e93d92940ae54bd6d7",
                "50152ee67df04868fdc11b7bab0aac62") {
            @Override
            public void createAllTables(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10293);
                // Column names, types and NOT NULL flags here must stay identical to the expected
                // columns built in onValidateSchema. Otherwise a freshly created database fails
                // its own validation.
                e_2.p("CREATE TABLE IF NOT EXISTS `t_ai_entity_widget_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originWidgetId` INTEGER NOT NULL, `implUniqueCode` TEXT, `cellX` INTEGER NOT NULL, `cellY` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `lightPreviewUrl` TEXT, `darkPreviewUrl` TEXT, `title` TEXT, `appDownloadUrl` TEXT, `itemType` INTEGER NOT NULL, `status` INTEGER NOT NULL, `user` INTEGER NOT NULL, `appPackageName` TEXT, `appName` TEXT, `appVersionCode` INTEGER NOT NULL, `appIconUrl` TEXT, `appWidgetId` INTEGER NOT NULL, `provider` TEXT, `maMlTag` TEXT, `productId` TEXT, `versionCode` INTEGER NOT NULL, `mtzSizeInKb` INTEGER NOT NULL, `maMlDownloadUrl` TEXT, `defaultSource` INTEGER NOT NULL, `extension` TEXT, `stackId` INTEGER NOT NULL, `orderInStack` INTEGER NOT NULL, `stackSource` INTEGER NOT NULL)", _db);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", _db);
                // INSERT OR REPLACE keeps a single row under that id, so running table creation
                // again overwrites the stored hash instead of adding a second row.
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '879c1fd508e7e2e93d92940ae54bd6d7')", _db);
                MethodRecorder.o(10293);
            }

            @Override
            public void dropAllTables(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10294);
                // Only the entity table is dropped; room_master_table stays in place.
                e_2.p("DROP TABLE IF EXISTS `t_ai_entity_widget_info`", _db);
                MethodRecorder.o(10294);
            }

            @Override
            public void onCreate(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10295);
                MethodRecorder.o(10295);
            }

            @Override
            public void onOpen(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10296);
                // Runs on every open, hooking the invalidation tracker to this database.
                PaAIDataBase_Impl.this.internalInitInvalidationTracker(_db);
                MethodRecorder.o(10296);
            }

            @Override
            public void onPreMigrate(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10297);
                b_2.a(_db);
                MethodRecorder.o(10297);
            }

            @Override
            public void onPostMigrate(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10298);
                MethodRecorder.o(10298);
            }

            @Override
            @NonNull
            public t0_2 onValidateSchema(@NonNull SqliteDatabase _db) {
                MethodRecorder.i(10299);
                // Capacity 30 is the column count: 29 direct puts below plus stackSource added
                // through putAndCreateSet.
                HashMap<String, j_2> _columnsTMaiEntityWidgetInfo = new HashMap(30);
                // id is the only entry with 1 as its first argument, matching its role as the one
                // PRIMARY KEY column. INTEGER columns declared NOT NULL pass true, and the
                // nullable TEXT columns pass false.
                _columnsTMaiEntityWidgetInfo.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("originWidgetId", new j_2(0, "originWidgetId", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("implUniqueCode", new j_2(0, "implUniqueCode", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("cellX", new j_2(0, "cellX", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("cellY", new j_2(0, "cellY", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("spanX", new j_2(0, "spanX", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("spanY", new j_2(0, "spanY", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("lightPreviewUrl", new j_2(0, "lightPreviewUrl", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("darkPreviewUrl", new j_2(0, "darkPreviewUrl", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("title", new j_2(0, "title", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("appDownloadUrl", new j_2(0, "appDownloadUrl", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("itemType", new j_2(0, "itemType", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("status", new j_2(0, "status", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("user", new j_2(0, "user", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("appPackageName", new j_2(0, "appPackageName", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("appName", new j_2(0, "appName", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("appVersionCode", new j_2(0, "appVersionCode", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("appIconUrl", new j_2(0, "appIconUrl", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("appWidgetId", new j_2(0, "appWidgetId", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("provider", new j_2(0, "provider", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("maMlTag", new j_2(0, "maMlTag", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("productId", new j_2(0, "productId", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("versionCode", new j_2(0, "versionCode", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("mtzSizeInKb", new j_2(0, "mtzSizeInKb", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("maMlDownloadUrl", new j_2(0, "maMlDownloadUrl", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("defaultSource", new j_2(0, "defaultSource", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("extension", new j_2(0, "extension", "TEXT", null, false, 1));
                _columnsTMaiEntityWidgetInfo.put("stackId", new j_2(0, "stackId", "INTEGER", null, true, 1));
                _columnsTMaiEntityWidgetInfo.put("orderInStack", new j_2(0, "orderInStack", "INTEGER", null, true, 1));
                // Adds the last column and creates the (empty) foreign key set
                HashSet _foreignKeysTMaiEntityWidgetInfo = StringBuilderUtil.putAndCreateSet(_columnsTMaiEntityWidgetInfo, "stackSource", new j_2(0, "stackSource", "INTEGER", null, true, 1), 0);
                // The table declares no indices, so the expected index set is empty.
                HashSet _indicesTMaiEntityWidgetInfo = new HashSet(0);
                m_2 _infoTMaiEntityWidgetInfo = new m_2("t_ai_entity_widget_info", _columnsTMaiEntityWidgetInfo, _foreignKeysTMaiEntityWidgetInfo, _indicesTMaiEntityWidgetInfo);
                m_2 _existingTMaiEntityWidgetInfo = i.s("t_ai_entity_widget_info", _db);
                // On any difference the result is a failure. Its message names the entity class
                // and prints both the expected and the found description.
                if (!_infoTMaiEntityWidgetInfo.equals(_existingTMaiEntityWidgetInfo)) {
                    t0_2 validationResult = new t0_2(false, StringBuilderUtil.concat("t_ai_entity_widget_info(com.mi.globalminusscreen.database.entity.WidgetInfoAIEntity).\n Expected:\n", _infoTMaiEntityWidgetInfo, "\n Found:\n", _existingTMaiEntityWidgetInfo));
                    MethodRecorder.o(10299);
                    return validationResult;
                }
                // Reached only when the single table matched.
                t0_2 validationResult2 = new t0_2(true, null);
                MethodRecorder.o(10299);
                return validationResult2;
            }
        };
        MethodRecorder.o(10286);
        return _openDelegate;
    }

    @Override
    @NonNull
    public t_2 createInvalidationTracker() {
        MethodRecorder.i(10287);
        // This list must name every table created above; t_ai_entity_widget_info is the only one.
        t_2 invalidationTracker = new t_2(this, new HashMap(0), new HashMap(0), "t_ai_entity_widget_info");
        MethodRecorder.o(10287);
        return invalidationTracker;
    }

    @Override
    public void clearAllTables() {
        MethodRecorder.i(10288);
        // Uses the same table list as the tracker, so a new table must be added to both.
        performClear(false, "t_ai_entity_widget_info");
        MethodRecorder.o(10288);
    }

    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        MethodRecorder.i(10289);
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // One entry per DAO, keyed by its interface.
        _typeConvertersMap.put(WidgetAIAssistantInfoDao.class, WidgetAIAssistantInfoDao_Impl.getRequiredConverters());
        MethodRecorder.o(10289);
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(10290);
        // No auto-migration specs or auto migrations are declared, so this method and the next
        // return fresh empty collections.
        HashSet<Class<Object>> hashSet = new HashSet<>();
        MethodRecorder.o(10290);
        return hashSet;
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<Object>, Object> autoMigrationSpecs) {
        MethodRecorder.i(10291);
        ArrayList<Migration> arrayList = new ArrayList<>();
        MethodRecorder.o(10291);
        return arrayList;
    }

    @Override
    public WidgetAIAssistantInfoDao widgetAIAssistantInfoDao() {
        WidgetAIAssistantInfoDao widgetAIAssistantInfoDao;
        MethodRecorder.i(10292);
        // Fast path without the lock. Because the field is volatile, a non-null read sees a fully
        // built DAO.
        if (this._widgetAIAssistantInfoDao != null) {
            WidgetAIAssistantInfoDao widgetAIAssistantInfoDao2 = this._widgetAIAssistantInfoDao;
            MethodRecorder.o(10292);
            return widgetAIAssistantInfoDao2;
        }
        // The second null check under the lock stops two threads that both missed the fast path
        // from building two DAOs.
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

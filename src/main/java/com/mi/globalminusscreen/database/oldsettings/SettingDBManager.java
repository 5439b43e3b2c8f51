/*
 * Keeps one process-wide Room database, "pa_setting.db", that holds a per-service status row, and
 * offers reads, status updates and deletes on it. A status change arrives either as an item info,
 * whose provider class or product id is turned into a service key, or directly as a key. Both
 * paths end in updateServiceSettingStatus, which writes inline off the main thread or posts a
 * ServiceActionTask when called on the main thread. Writes use status 1 or 3 for enabled and 0 or
 * 4 for disabled, and getOldServiceStatus counts only 1 and 3 as on.
 */
package com.mi.globalminusscreen.database.oldsettings;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.database.oldsettings.model.EntityServiceSetting;
import com.mi.globalminusscreen.database.oldsettings.model.ServiceSettingStatusSync;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.settings2.WidgetIdLookup;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingDBManager {
    private static final String TAG = "SettingDBManager";

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile SettingDBManager sInstance;
    private SettingDB mAppDB;

    /**
     * Upgrades schema version 1 to 2 by adding the nullable cpCode column, which is the last
     * column SettingDB_Impl creates and validates. It is the only migration registered, so Room
     * has no other path to open a version 1 file.
     */
    private static final Migration MIGRAGTION_1_2 = new Migration(1, 2) {

        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            MethodRecorder.i(10130);
            String sql = "ALTER TABLE t_entity_service_setting ADD COLUMN cpCode TEXT";
            database.execSQL(sql);
            MethodRecorder.o(10130);
        }
    };

    /**
     * Same as the three-argument form with reverseToOpen set to false, so a service that has no
     * row is never inserted through it.
     */
    public void updateServiceSettingStatusByProvider(ItemInfo itemInfo, boolean enable) {
        MethodRecorder.i(10125);
        updateServiceSettingStatusByProvider(itemInfo, enable, false);
        MethodRecorder.o(10125);
    }

    public void updateServiceSettingStatusByProvider(
            ItemInfo itemInfo, boolean enable, boolean reverseToOpen) {
        MethodRecorder.i(10126);
        String serviceKey = null;
        // An app widget is keyed by its provider class name, taken from provider first and from
        // providerInfo only when provider is null. A MaMlItemInfo is keyed by its productId. If
        // both widget fields are null, serviceKey stays null and the empty check below stops the
        // update.
        if (itemInfo instanceof AppWidgetItemInfo) {
            AppWidgetItemInfo info = (AppWidgetItemInfo) itemInfo;
            if (info.provider != null) {
                serviceKey = WidgetIdLookup.findKeyByProvider(info.provider.getClassName());
            } else if (info.providerInfo != null){
                serviceKey = WidgetIdLookup.findKeyByProvider(info.providerInfo.provider.getClassName());
            }
        } else if (itemInfo instanceof MaMlItemInfo) {
            MaMlItemInfo mamlItemInfo = (MaMlItemInfo) itemInfo;
            serviceKey = WidgetIdLookup.findKeyByProvider(mamlItemInfo.productId);
        } else {
            Logger2.warn(TAG, "updateServiceSettingStatusByProvider itemInfo is not AppWidget or Maml");
            MethodRecorder.o(10126);
            return;
        }

        if (TextUtils.isEmpty(serviceKey)) {
            Logger2.warn(TAG, "updateServiceSettingStatusByProvider serviceKey is empty");
            MethodRecorder.o(10126);
            return;
        }
        updateServiceSettingStatus(serviceKey, enable, reverseToOpen);
        MethodRecorder.o(10126);
    }

    /**
     * Private, so instances come only from getInstance, which passes the application context.
     */
    private SettingDBManager(Context context) {
        mAppDB = Room.databaseBuilder(context, SettingDB.class, "pa_setting.db").addMigrations(MIGRAGTION_1_2).build();
    }

    /**
     * Runs the status update on the calling thread; used by the task posted from the main thread.
     */
    public static void dispatchUpdateServiceSettingStatus(
            SettingDBManager manager, String key, boolean enable, boolean reverseToOpen) {
        // As a static member of this class it can reach the private method, and ServiceActionTask
        // calls it for mode 0.
        manager.updateServiceSettingStatusInternal(key, enable, reverseToOpen);
    }

    /**
     * The first call builds the database from the application context of the given Context. Later
     * calls return the same instance and ignore the argument.
     */
    public static SettingDBManager getInstance(Context context) {
        MethodRecorder.i(10122);
        if (sInstance == null) {
            synchronized (SettingDBManager.class) {
                if (sInstance == null) {
                    sInstance = new SettingDBManager(context.getApplicationContext());
                }
            }
        }
        SettingDBManager settingDBManager = sInstance;
        MethodRecorder.o(10122);
        return settingDBManager;
    }

    public SettingDB getSettingDB() {
        MethodRecorder.i(10123);
        SettingDB settingDB = mAppDB;
        MethodRecorder.o(10123);
        return settingDB;
    }

    /**
     * Returns null, not an empty map, when the table has no rows. The unique index on serviceKey
     * keeps each non-null key to one row; rows with a null key would collapse into one map entry,
     * and the last one read wins.
     */
    public Map<String, Boolean> getOldServiceStatus() {
        MethodRecorder.i(10124);
        List<EntityServiceSetting> settingList = mAppDB
                .serviceSettingDao()
                .getAll();

        /* empty db,  do not need update */
        if (PrefHelpers.isNullOrEmpty(settingList)) {
            MethodRecorder.o(10124);
            return null;
        }

        Map<String, Boolean> oldServiceStatusMap = new HashMap<>();
        for (EntityServiceSetting setting : settingList) {
            /*
             * 状态为 1 或 3 时视为开启
             */
            int status = setting.status;
            boolean currentStatus = status == 1 ||
                    status == 3;
            oldServiceStatusMap.put(setting.serviceKey, currentStatus);
        }
        MethodRecorder.o(10124);
        return oldServiceStatusMap;
    }

    public void updateServiceSettingStatus(String key, boolean enable, boolean reverseToOpen) {
        MethodRecorder.i(10127);
        // Room rejects queries on the main thread unless the builder allows them, and the
        // constructor does not. Main-thread calls are therefore posted as a mode 0
        // ServiceActionTask, and this method returns before the write happens.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(new ServiceActionTask(0, this, enable, reverseToOpen, key));
        } else {
            updateServiceSettingStatusInternal(key, enable, reverseToOpen);
        }
        MethodRecorder.o(10127);
    }

    /**
     * Only the first row that selectByKey returns is considered.
     */
    private void updateServiceSettingStatusInternal(String key, boolean enable, boolean reverseToOpen) {
        MethodRecorder.i(10128);
        // status written on update: 3 when enabled, 4 when disabled
        int updateStatus = enable ? 3 : 4;

        ServiceSettingDao dao = mAppDB.serviceSettingDao();
        List<EntityServiceSetting> settingList = dao.selectByKey(key);
        boolean keyNotExist = settingList == null || settingList.size() == 0;

        // A missing key with reverseToOpen inserts a new row with status 1 for enable or 0 for
        // disable, and sync 1. For example, key absent, enable true and reverseToOpen true stores
        // status 1, which getOldServiceStatus reads as on.
        if (keyNotExist && reverseToOpen) {
            EntityServiceSetting finalSetting = new EntityServiceSetting();
            finalSetting.serviceKey = key;
            finalSetting.status = enable ? 1 : 0;
            finalSetting.sync = 1;
            long count = dao.storeOne(finalSetting);
            Logger2.debug(TAG, "updateServiceStatus: insert count = " + count
                    + ", key = " + key);
        } else if (keyNotExist) {
            Logger2.warn(TAG, "updateServiceSettingStatusByProvider: service key not exist = " + key);
            MethodRecorder.o(10128);
            return;
        } else {
            // A row already at the target status is left alone. For example, enable true with
            // stored status 3 returns here, while stored status 1 is rewritten to 3 with sync 1,
            // even though both read as on.
            if (settingList.get(0).status == updateStatus) {
                MethodRecorder.o(10128);
                return;
            }
            ServiceSettingStatusSync update = new ServiceSettingStatusSync(
                    settingList.get(0).id,
                    updateStatus,
                    1);
            int rowCount = dao.updateStatus(update);
            LogAndPrefShortcuts.p(rowCount, "updateServiceStatus: rowCount = ", TAG);
        }
        MethodRecorder.o(10128);
    }

    /**
     * A null or empty key does nothing. Otherwise the key is passed to the DAO's delete.
     */
    public void deleteDisableProvider(@NonNull String serviceKey) {
        MethodRecorder.i(10129);
        if (TextUtils.isEmpty(serviceKey)) {
            MethodRecorder.o(10129);
            return;
        }

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG,"deleteDisableProvider serviceKey = " + serviceKey);
        }

        mAppDB.serviceSettingDao().delete(serviceKey);
        MethodRecorder.o(10129);
    }

}

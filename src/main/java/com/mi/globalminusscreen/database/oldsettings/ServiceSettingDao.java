/*
 * Room data-access contract for the t_entity_service_setting table, where serviceKey is the lookup
 * column for reads and deletes. Each read comes in two forms: a list of EntityServiceSetting for
 * app code and a raw Cursor for provider callers. Writes either insert-or-replace whole rows or
 * update a row's status through a smaller projection type.
 */
package com.mi.globalminusscreen.database.oldsettings;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.mi.globalminusscreen.database.oldsettings.model.EntityServiceSetting;
import com.mi.globalminusscreen.database.oldsettings.model.ServiceSettingStatusSync;

import java.util.List;
import java.util.Set;

/**
 * SettingDB的持久化接口
 */
@Dao
public interface ServiceSettingDao {
    @Query("SELECT * FROM t_entity_service_setting")
    List<EntityServiceSetting> getAll();

    @Query("SELECT * FROM t_entity_service_setting")
    Cursor getAllForProvider();

    /**
     * LIMIT 1 caps the result at zero or one entity.
     */
    @Query("SELECT * FROM t_entity_service_setting where serviceKey = :serviceKey LIMIT 1")
    List<EntityServiceSetting> selectByKey(String serviceKey);

    @Query("SELECT * FROM t_entity_service_setting where serviceKey = :serviceKey LIMIT 1")
    Cursor selectByKeyForProvider(String serviceKey);

    @Query("SELECT * FROM t_entity_service_setting where serviceKey IN(:serviceKey)")
    List<EntityServiceSetting> selectByKeys(Set<String> serviceKey);

    /**
     * With REPLACE, a row that conflicts is deleted and the new one inserted, so storeOne acts as
     * an upsert and returns the stored row's id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long storeOne(EntityServiceSetting settingEntity);

    @Query("DELETE FROM t_entity_service_setting WHERE serviceKey = :serviceKey")
    void delete(String serviceKey);

    @Update
    int updateStatus(ServiceSettingStatusSync settingEntity);
}

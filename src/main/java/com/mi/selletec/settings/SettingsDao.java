package com.mi.selletec.settings;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mi.selletec.settings.bean.SettingsBean;

import java.util.List;

/**
 * Room DAO of the settings table (SettingsDataBase.settingsDao()).
 */
@Dao
public interface SettingsDao {

    @Insert
    void insertSettings(List<SettingsBean> settings);

    /**
     * The table has no UPDATE statement: stored rows are rewritten by id with INSERT OR REPLACE.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void update(List<SettingsBean> settings);

    @Delete
    void deleteSettings(List<SettingsBean> settings);

    @Query("DELETE FROM settings")
    void deleteAll();

    @Query("SELECT * FROM settings ")
    List<SettingsBean> getAllSettings();

    @Query("SELECT * FROM settings WHERE title LIKE '%' || :title || '%' ORDER BY CASE WHEN title LIKE :title || '%' THEN 0 ELSE 1 END limit 0, :limit")
    List<SettingsBean> executeSearch(String title, int limit);
}

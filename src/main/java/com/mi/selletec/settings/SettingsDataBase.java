/*
 * Declares a Room database at schema version 1 with one entity table, exposing its DAO through an
 * abstract accessor.
 */
package com.mi.selletec.settings;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.mi.selletec.settings.bean.SettingsBean;

@Database(entities = {SettingsBean.class}, version = 1)
public abstract class SettingsDataBase extends RoomDatabase {

    public abstract SettingsDao settingsDao();

}

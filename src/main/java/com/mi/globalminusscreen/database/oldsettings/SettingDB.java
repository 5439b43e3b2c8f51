/*
 * Room database, schema version 2, that hands out the ServiceSettingDao.
 */
package com.mi.globalminusscreen.database.oldsettings;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(version = 2)
public abstract class SettingDB extends RoomDatabase {
    public abstract ServiceSettingDao serviceSettingDao();
}

/*
 * Room database for settings data whose one abstract accessor returns the AllScoresDao.
 */
package miui.setting.settingdb;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.mi.globalminusscreen.service.cricket.allscores.AllScoresDao;

@Database
public abstract class SettingsDataBase extends RoomDatabase {

    public abstract AllScoresDao getAllScoresDao();

}

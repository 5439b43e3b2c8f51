/*
 * Room database whose single abstract accessor returns the SearchItemDao for search item records.
 */
package miui.jsEngin.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import searchitem.SearchItemDao;

@Database
public abstract class SearchItemDataBase extends RoomDatabase {
    public abstract SearchItemDao getSearchItemDao();
}

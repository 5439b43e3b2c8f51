/*
 * Declares the Room database that stores search items, intent items and search cards. Each is
 * reached through its own abstract DAO getter, whose implementation Room generates.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.IntentItemBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchCardBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.bean.SearchItemBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.IntentItemDao;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchCardDao;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.SearchItemDao;

/**
 * Changing any listed entity's schema requires raising this version and supplying a migration,
 * otherwise Room fails when it opens an existing database.
 */
@Database(entities = {SearchItemBean.class, IntentItemBean.class, SearchCardBean.class}, version = 5)
public abstract class SearchItemDataBase extends RoomDatabase {

    public abstract SearchItemDao searchItemDao();
    public abstract IntentItemDao intentItemDao();
    public abstract SearchCardDao searchCardDao();
}

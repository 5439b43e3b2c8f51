package com.mi.selletec.settings;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.MultiFunction1;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.mi.ai.search.business.answers.database.DbQuery;
import com.mi.selletec.settings.bean.SettingsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of SettingsDao. Its statements are the settings kinds of the shared
 * adapters (insert 0 and 1, delete 0, run by BatchWriteAction) and of the shared query bodies
 * (MultiFunction1 6 and 7, DbQuery 2).
 * Reads run with (true, false) and writes with (false, true), as the other DAOs of this app.
 */
public final class SettingsDao_Impl implements SettingsDao {
    private final RoomDatabase __db;
    // BatchWriteAction reads these two: kind 0 inserts with insertAdapter, any other kind deletes
    // with updateAdapter.
    public final InsertStatementAdapter insertAdapter = new InsertStatementAdapter(0);
    public final UpdateDeleteAdapter updateAdapter = new UpdateDeleteAdapter(0);
    private final InsertStatementAdapter __insertAdapterOfSettingsBean_1 = new InsertStatementAdapter(1);

    public SettingsDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insertSettings(final List<SettingsBean> settings) {
        DBUtil.performBlocking(__db, false, true, new BatchWriteAction(this, new ArrayList(settings), 0));
    }

    @Override
    public void update(final List<SettingsBean> settings) {
        DBUtil.performBlocking(__db, false, true, connection -> {
            __insertAdapterOfSettingsBean_1.insert(connection, settings);
            return null;
        });
    }

    @Override
    public void deleteSettings(final List<SettingsBean> settings) {
        DBUtil.performBlocking(__db, false, true, new BatchWriteAction(this, new ArrayList(settings), 1));
    }

    @Override
    public void deleteAll() {
        DBUtil.performBlocking(__db, false, true, new MultiFunction1(6));
    }

    @Override
    public List<SettingsBean> getAllSettings() {
        return (List<SettingsBean>) DBUtil.performBlocking(__db, true, false, new MultiFunction1(7));
    }

    @Override
    public List<SettingsBean> executeSearch(final String title, final int limit) {
        return (List<SettingsBean>) DBUtil.performBlocking(__db, true, false, new DbQuery(title, limit, 2));
    }
}

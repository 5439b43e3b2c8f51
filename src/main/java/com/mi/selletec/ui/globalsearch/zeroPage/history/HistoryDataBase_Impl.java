package com.mi.selletec.ui.globalsearch.zeroPage.history;

import androidx.room.RoomOpenDelegate;
import androidx.room.InvalidationTracker;

import com.mi.ai.search.business.answers.database.DatabaseSchemaDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database over the single table history_info, with its DAO created lazily.
 */
public final class HistoryDataBase_Impl extends HistoryDataBase {

    public volatile HistoryDao historyDao;

    @Override
    public final void clearAllTables() {
        performClear(false, "history_info");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Only history_info is tracked; the two empty maps declare no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "history_info");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new DatabaseSchemaDelegate(this);
    }

    @Override
    public final List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // HistoryDao is listed with no type converters.
        hashMap.put(HistoryDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final HistoryDao historyDao() {
        HistoryDao historyDao;
        // Lock-free fast path; volatile makes a fully built DAO visible to every thread.
        if (this.historyDao != null) {
            return this.historyDao;
        }
        // Double-checked lazy creation of the DAO.
        synchronized (this) {
            if (this.historyDao == null) {
                // The DAO holds this database and its insert/update adapters (set in its
                // constructor) before it is published to the unlocked read.
                HistoryDao dao = new HistoryDao_Impl(this);
                this.historyDao = dao;
            }
            historyDao = this.historyDao;
        }
        return historyDao;
    }

    /**
     * Lets the shared open delegate (DatabaseSchemaDelegate) start invalidation tracking on the
     * connection it opened; RoomDatabase keeps that step protected.
     */
    public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}

/*
 * Room database implementation over the three tables SuperTask, Header and Fragment. It hands out
 * three DAOs, each created lazily and at most once per database through double-checked locking on
 * volatile fields. It declares no auto-migrations, no auto-migration specs and an empty
 * type-converter list for each DAO class. Opening and schema checks are delegated to
 * DatabaseSchemaDelegate, which calls back into initInvalidationTracker.
 */
package com.mi.globalminusscreen.valvalor.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import com.mi.ai.search.business.answers.database.DatabaseSchemaDelegate;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ValvaLorDatabase_Impl extends ValvaLorDatabase {
    /**
     * volatile makes the unlocked fast path in the DAO getters see a fully constructed DAO once
     * the field is non-null.
     */
    public volatile DrasatiaAttestationClient superTaskDao;

    public volatile ExitInfoCollector headerDao;

    public volatile FragmentDao fragmentDao;

    public ValvaLorDatabase_Impl() {
    }

    @Override
    public final void clearAllTables() {
        MethodRecorder.i(1480);
        // These table names must match the ones given to the invalidation tracker below.
        super.performClear(true, "SuperTask", "Header", "Fragment");
        MethodRecorder.o(1480);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        MethodRecorder.i(1479);
        // Both maps are empty, so no shadow tables or views are registered; only the three named
        // tables are observed.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, new HashMap(0), new HashMap(0), new String[]{"SuperTask", "Header", "Fragment"});
        MethodRecorder.o(1479);
        return invalidationTracker;
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        MethodRecorder.i(1478);
        RoomOpenDelegate roomOpenDelegate = new DatabaseSchemaDelegate(this);
        MethodRecorder.o(1478);
        return roomOpenDelegate;
    }

    @Override
    public final FragmentDao fragmentDao() {
        MethodRecorder.i(1486);
        // The fast path returns without locking. The synchronized block re-checks the field, so
        // concurrent first callers all receive the same instance, and the finally clause closes
        // the recorder scope even if construction throws.
        if (this.fragmentDao != null) {
            FragmentDao existing = this.fragmentDao;
            MethodRecorder.o(1486);
            return existing;
        }
        FragmentDao dao;
        try {
            synchronized (this) {
                if (this.fragmentDao == null) {
                    this.fragmentDao = new FragmentDao_Impl(this);
                }
                dao = this.fragmentDao;
            }
        } finally {
            MethodRecorder.o(1486);
        }
        return dao;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(1482);
        HashSet hashSet = new HashSet();
        MethodRecorder.o(1482);
        return hashSet;
    }

    @Override
    public final Map getRequiredTypeConverters() {
        MethodRecorder.i(1481);
        HashMap hashMap = new HashMap();
        MethodRecorder.i(1530);
        // One immutable empty list is shared as the value for all three DAO classes, meaning none
        // of them requires a type converter.
        List list = Collections.emptyList();
        MethodRecorder.o(1530);
        hashMap.put(DrasatiaAttestationClient.class, list);
        MethodRecorder.i(1495);
        MethodRecorder.o(1495);
        hashMap.put(ExitInfoCollector.class, list);
        MethodRecorder.i(1507);
        MethodRecorder.o(1507);
        hashMap.put(FragmentDao.class, list);
        MethodRecorder.o(1481);
        return (Map)hashMap;
    }

    /**
     * Returns the ExitInfoCollector held in headerDao, created lazily in the same way as
     * fragmentDao.
     */
    @Override
    public final ExitInfoCollector taskDao() {
        MethodRecorder.i(1485);
        if (this.headerDao != null) {
            ExitInfoCollector existing = this.headerDao;
            MethodRecorder.o(1485);
            return existing;
        }
        ExitInfoCollector dao;
        try {
            synchronized (this) {
                if (this.headerDao == null) {
                    this.headerDao = new ExitInfoCollector(this);
                }
                dao = this.headerDao;
            }
        } finally {
            MethodRecorder.o(1485);
        }
        return dao;
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        MethodRecorder.i(1483);
        ArrayList arrayList = new ArrayList();
        MethodRecorder.o(1483);
        return (List)arrayList;
    }

    /**
     * Returns the DrasatiaAttestationClient held in superTaskDao, created once under the same
     * double-checked lock.
     */
    @Override
    public final DrasatiaAttestationClient progressDao() {
        MethodRecorder.i(1484);
        if (this.superTaskDao != null) {
            DrasatiaAttestationClient existing = this.superTaskDao;
            MethodRecorder.o(1484);
            return existing;
        }
        DrasatiaAttestationClient dao;
        try {
            synchronized (this) {
                if (this.superTaskDao == null) {
                    this.superTaskDao = new DrasatiaAttestationClient(this);
                }
                dao = this.superTaskDao;
            }
        } finally {
            MethodRecorder.o(1484);
        }
        return dao;
    }

    /**
     * Lets the shared open delegate (DatabaseSchemaDelegate, another package) start invalidation
     * tracking on the connection it opened; RoomDatabase keeps that step protected.
     */
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}

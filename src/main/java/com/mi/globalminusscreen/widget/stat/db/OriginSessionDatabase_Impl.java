/*
 * Supplies Room with the parts for a database whose one tracked table is origin_session: an empty
 * auto-migration list and spec set, an invalidation tracker with no shadow tables or views, an
 * open delegate built by DatabaseSchemaDelegate, and a converter map listing SessionStore with no
 * converters. The SessionStore DAO is built lazily, once per database instance. The overridden
 * methods bracket their bodies with MethodRecorder.i and .o calls that share an id, and each calls
 * .o on every exit path, including the re-throw in getSessionDao.
 */
package com.mi.globalminusscreen.widget.stat.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import com.mi.ai.search.business.answers.database.DatabaseSchemaDelegate;
import com.miui.ixnefen.block.core.MethodRecorder;

import widget.session.SessionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OriginSessionDatabase_Impl extends OriginSessionDatabase {
    /**
     * Volatile so the unlocked first read in getSessionDao sees a fully built SessionStore
     * published by another thread.
     */
    public volatile SessionStore originSessionDao;

    @Override
    public final List getAutoMigrations(Map map) {
        MethodRecorder.i(17168);
        ArrayList arrayList = new ArrayList();
        MethodRecorder.o(17168);
        return arrayList;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        MethodRecorder.i(17164);
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, new HashMap(0), new HashMap(0), "origin_session");
        MethodRecorder.o(17164);
        return invalidationTracker;
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        MethodRecorder.i(17163);
        DatabaseSchemaDelegate databaseSchemaDelegate = new DatabaseSchemaDelegate(this);
        MethodRecorder.o(17163);
        return databaseSchemaDelegate;
    }

    @Override
    public final SessionStore getSessionDao() {
        SessionStore sessionStore;
        MethodRecorder.i(17169);
        // Fast path: once the DAO exists, it is returned without taking the lock.
        if (this.originSessionDao != null) {
            SessionStore sessionStore2 = this.originSessionDao;
            MethodRecorder.o(17169);
            return sessionStore2;
        }
        synchronized (this) {
            try {
                // The second null test under the lock keeps two threads that both passed the first
                // check from each building a SessionStore.
                if (this.originSessionDao == null) {
                    this.originSessionDao = new SessionStore(this);
                }
                sessionStore = this.originSessionDao;
            } catch (Throwable th) {
                MethodRecorder.o(17169);
                throw th;
            }
        }
        MethodRecorder.o(17169);
        return sessionStore;
    }

    @Override
    public final Map getRequiredTypeConverters() {
        MethodRecorder.i(17166);
        HashMap hashMap = new HashMap();
        MethodRecorder.i(17173);
        List list = Collections.emptyList();
        MethodRecorder.o(17173);
        // An empty list tells Room that the SessionStore DAO needs no type converters.
        hashMap.put(SessionStore.class, list);
        MethodRecorder.o(17166);
        return hashMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        MethodRecorder.i(17167);
        HashSet hashSet = new HashSet();
        MethodRecorder.o(17167);
        return hashSet;
    }

    @Override
    public final void clearAllTables() {
        MethodRecorder.i(17165);
        performClear(false, "origin_session");
        MethodRecorder.o(17165);
    }

    /**
     * Lets the shared open delegate (DatabaseSchemaDelegate, another package) start invalidation
     * tracking on the connection it opened; RoomDatabase keeps that step protected.
     */
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}

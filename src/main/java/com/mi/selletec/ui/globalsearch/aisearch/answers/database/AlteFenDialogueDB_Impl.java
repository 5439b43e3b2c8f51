/*
 * Room database implementation that hands out a single, lazily built CallbackDispatcher as the
 * dialogue DAO. It tracks and clears only the ai_answers table, reports no automatic migrations or
 * required specs, and gets its open delegate from RoomSchemaCallback.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import com.mi.selletec.settings.RoomSchemaCallback;

import app.parcel.support.RecommendWidgetHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlteFenDialogueDB_Impl extends AlteFenDialogueDB {

    // Volatile lets the unlocked first read in getDialogueDao see a fully wired DAO that another
    // thread has published.
    public volatile CallbackDispatcher dao;

    public final RoomOpenDelegate createOpenDelegate() {
        return new RoomSchemaCallback( this);
    }

    public final List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // CallbackDispatcher is registered with an empty list, so Room expects no type converters
        // for it.
        hashMap.put(CallbackDispatcher.class, Collections.emptyList());
        return hashMap;
    }

    public final void clearAllTables() {
        performClear(false, "ai_answers");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no shadow tables and no views, so only ai_answers is watched for
        // changes.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "ai_answers");
    }

    @Override
    public final CallbackDispatcher getDialogueDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each building one.
        if (this.dao != null) {
            return this.dao;
        }
        synchronized (this) {
            if (this.dao == null) {
                // All three fields are set before the DAO is published to the volatile field, so
                // callers never see a partly wired DAO.
                CallbackDispatcher alteFenDao = new CallbackDispatcher();
                alteFenDao.tertiary = new RecommendWidgetHelper();
                alteFenDao.primary = this;
                alteFenDao.secondary = new AlteFenInsertionAdapter(alteFenDao);
                this.dao = alteFenDao;
            }
            return this.dao;
        }
    }
}

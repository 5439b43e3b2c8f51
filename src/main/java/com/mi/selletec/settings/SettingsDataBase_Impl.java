/*
 * Implements the settings database: it lazily builds a single DAO, tracks changes to the settings
 * table, and hands opening and schema work to a delegate object created anew on each call.
 */
package com.mi.selletec.settings;

import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SettingsDataBase_Impl extends SettingsDataBase {

    /**
     * Volatile so the unlocked first read in settingsDao sees a fully built DAO that was published
     * under the lock.
     */
    public volatile SettingsDao settingsDao;

    @Override
    public final void clearAllTables() {
        // Clears only the settings table.
        performClear(false, "settings");
    }

    @Override
    public final androidx.room.InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so the tracker observes the settings table alone.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new androidx.room.InvalidationTracker(this, hashMap, hashMap2, "settings");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        return new com.mi.ai.search.business.answers.database.DatabaseSchemaDelegate(this);
    }

    @Override
    public final List getAutoMigrations(Map map) {
        // No auto-migrations and no migration specs are declared.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The DAO is registered with an empty converter list, so it needs no type converters.
        hashMap.put(SettingsDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final SettingsDao settingsDao() {
        // The fast path skips the lock once the DAO exists; the second check inside the lock stops
        // two racing callers from building two instances.
        if (this.settingsDao != null) {
            return this.settingsDao;
        }
        SettingsDao settingsDao;
        synchronized (this) {
            if (this.settingsDao == null) {
                this.settingsDao = new SettingsDao_Impl(this);
            }
            settingsDao = this.settingsDao;
        }
        return settingsDao;
    }

    /**
     * Lets the shared open delegate (DatabaseSchemaDelegate) start invalidation tracking on the
     * connection it opened; RoomDatabase keeps that step protected.
     */
    public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}

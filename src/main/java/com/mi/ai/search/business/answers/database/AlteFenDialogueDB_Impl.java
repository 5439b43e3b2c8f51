/*
 * Room database implementation built around the single table ai_answers. It hands Room an
 * invalidation tracker and a clear operation for that table and a DatabaseSchemaDelegate as the
 * open delegate. It declares an empty converter list for ImageParserDecoder, no auto-migration
 * specs and no auto migrations. Callers reach the data through dialogueDao, which builds one
 * ImageParserDecoder on first use and returns that same instance afterwards.
 */
package com.mi.ai.search.business.answers.database;

import androidx.room.InvalidationTracker;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AlteFenDialogueDB_Impl extends AlteFenDialogueDB {
    /**
     * Volatile so the unlocked first read in dialogueDao() sees a fully built ImageParserDecoder published by
     * another thread.
     */
    public volatile ImageParserDecoder dialogueDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so no shadow tables or views are registered and only changes to
        // ai_answers notify observers.
        HashMap _shadowTablesMap = new HashMap<String, String>(0);
        HashMap _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables,
                "ai_answers");
    }

    @Override
    public final void clearAllTables() {
        // The first argument is false, so Room clears ai_answers without the foreign-key handling
        // it applies to schemas that declare foreign keys.
        super.performClear(false, "ai_answers");
    }

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        // Each call builds a new delegate bound to this database; Room uses it to create, check
        // and open the schema.
        final RoomOpenDelegate _openDelegate = new DatabaseSchemaDelegate(this);
        return _openDelegate;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // ImageParserDecoder needs no type converters.
        _typeConvertersMap.put(ImageParserDecoder.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        // An empty set: the schema has no auto-migration spec classes that Room must instantiate.
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list, so a version change needs migrations registered elsewhere or
        // Room's own fallback rules.
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public final ImageParserDecoder dialogueDao() {
        // Fast path without locking once the DAO exists.
        if (dialogueDao != null) {
            return dialogueDao;
        }
        synchronized (this) {
            // Checked again under the lock so that two threads racing past the first check still
            // create only one ImageParserDecoder.
            if(dialogueDao == null) {
                dialogueDao = new ImageParserDecoder(this);
            }
            return dialogueDao;
        }
    }

    /**
     * Lets the shared open delegate (DatabaseSchemaDelegate) start invalidation tracking on the
     * connection it opened; RoomDatabase keeps that step protected.
     */
    public final void initInvalidationTracker(androidx.sqlite.SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }
}

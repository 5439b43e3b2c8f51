/*
 * Supplies the concrete vocabulary database. Its open delegate creates the table, its two indices
 * and the master table on first open, and checks an existing file's vocabulary table against the
 * expected columns and indices before use. It also sets up change tracking for the vocabulary
 * table and hands out one shared DAO instance, created on first request. Schema version 4 here
 * must match the @Database version in VocabularyDataBase.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.InvalidationTracker;
import androidx.sqlite.SQLite;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import app.dispatch2.StringBuilderUtil;

import androidx.annotation.NonNull;
import androidx.room.RoomOpenDelegate;

import androidx.room.migration.Migration;


import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VocabularyDataBase_Impl extends VocabularyDataBase {
    /**
     * The field is volatile so a thread reading it outside the lock in vocabularyDao sees a fully
     * constructed DAO.
     */
    private volatile VocabularyDao _vocabularyDao;

    @NonNull
    @Override
    public RoomOpenDelegate createOpenDelegate() {
        // The first hash string is the same identity hash written into room_master_table in
        // createAllTables, and the two must stay equal.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "d142cc82b88c5d84f6768701971491ae", "90d688eb99599d8e1b8902d004a517f3") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection _db) {
                // ow and t are NOT NULL and together form the primary key, so an origin word can
                // appear only once per type; rw may be NULL.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS `vocabulary` (`ow` TEXT NOT NULL DEFAULT '', `rw` TEXT DEFAULT '', `t` TEXT NOT NULL DEFAULT '', `priority` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ow`, `t`))");
                SQLite.execSQL(_db, "CREATE INDEX IF NOT EXISTS `index_vocabulary_ow` ON `vocabulary` (`ow`)");
                SQLite.execSQL(_db, "CREATE INDEX IF NOT EXISTS `index_vocabulary_t` ON `vocabulary` (`t`)");
                // The master table's single row stores the same identity hash that is passed to
                // the delegate.
                SQLite.execSQL(_db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(_db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd142cc82b88c5d84f6768701971491ae')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection _db) {
                // Drops only the vocabulary table and leaves room_master_table in place.
                SQLite.execSQL(_db, "DROP TABLE IF EXISTS `vocabulary`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection _db) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection _db) {
                // Prepares the tracker declared in createInvalidationTracker each time a
                // connection is opened.
                VocabularyDataBase_Impl.this.internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection _db) {
                // Removes full-text-search sync triggers before migrating, although this schema
                // declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection _db) {
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection _db) {
                // Each Column gives the name, type, not-null flag, primary key position (0 when
                // the column is not part of the key), default value and created-from value. ow is
                // key position 1 and t is position 2, matching PRIMARY KEY(ow, t).
                final HashMap _columnsVocabulary = new HashMap(4);
                _columnsVocabulary.put("ow", new TableInfo.Column("ow", "TEXT", true, 1, "''", 1));
                _columnsVocabulary.put("rw", new TableInfo.Column("rw", "TEXT", false, 0, "''", 1));
                _columnsVocabulary.put("t", new TableInfo.Column("t", "TEXT", true, 2, "''", 1));
                // putAndCreateSet adds the priority column to the map, and its returned set is
                // passed to TableInfo as the foreign-key set.
                final HashSet _foreignKeysVocabulary = StringBuilderUtil.putAndCreateSet(_columnsVocabulary, "priority", new TableInfo.Column("priority", "INTEGER", true, 0, "0", 1), 0);
                final HashSet _indicesVocabulary = new HashSet(2);
                _indicesVocabulary.add(new TableInfo.Index("index_vocabulary_ow", false, Arrays.asList("ow"), Arrays.asList("ASC")));
                _indicesVocabulary.add(new TableInfo.Index("index_vocabulary_t", false, Arrays.asList("t"), Arrays.asList("ASC")));
                final TableInfo _infoVocabulary = new TableInfo("vocabulary", _columnsVocabulary, _foreignKeysVocabulary, _indicesVocabulary);
                final TableInfo _existingVocabulary = TableInfo.read(_db, "vocabulary");
                // Any difference in columns, keys or indices fails validation, and the message
                // carries both the expected and the found descriptions.
                if (!_infoVocabulary.equals(_existingVocabulary)) {
                    return new RoomOpenDelegate.ValidationResult(false, StringBuilderUtil.concatTwoRoomObjects("vocabulary(com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean).\n Expected:\n", _infoVocabulary, "\n Found:\n", _existingVocabulary));
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // false marks the schema as having no foreign keys, and only the vocabulary table is
        // emptied.
        this.performClear(false, "vocabulary");
    }

    @NonNull
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        // There are no shadow or view tables, so only the vocabulary table is tracked.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] {"vocabulary"});
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared, so an empty list is returned.
        return new ArrayList<Migration>();
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @NonNull
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(VocabularyDao.class, VocabularyDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public VocabularyDao vocabularyDao() {
        // The fast path skips the lock once the DAO exists. The second null check inside the lock
        // stops two racing threads from each building their own DAO.
        if (this._vocabularyDao != null) {
            return this._vocabularyDao;
        } else {
            synchronized(this) {
                if(this._vocabularyDao == null) {
                    this._vocabularyDao = new VocabularyDao_Impl(this);
                }

                return this._vocabularyDao;
            }
        }
    }
}

package com.mi.selletec.strategy.local.recall.vocabulay.db;

import androidx.room.util.DBUtil;
import app.dispatch2.StringBuilderUtil;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.executor.i;
import androidx.room.t0_2;
import androidx.room.t_2;
import androidx.room.u0_2;
import androidx.room.util.j_2;
import androidx.room.util.l_2;
import androidx.room.util.m_2;

import app.db.migration.Migration;

import com.bumptech.glide.e_2;

import storage.sqlite.SqliteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VocabularyDataBase_Impl extends VocabularyDataBase {
    /**
     * volatile lets vocabularyDao() read the field safely outside the lock.
     */
    private volatile VocabularyDao _vocabularyDao;

    @NonNull
    @Override
    public u0_2 createOpenDelegate() {
        // The first hash must equal the identity hash written into room_master_table in
        // createAllTables.
        final u0_2 _openDelegate = new u0_2(4, "d142cc82b88c5d84f6768701971491ae", "90a067e8d2772de99fda2d7d3cc95843") {
            @Override
            public void createAllTables(@NonNull final SqliteDatabase _db) {
                // ow and t form the composite key and each also has its own index. Only rw may be
                // NULL.
                e_2.p("CREATE TABLE IF NOT EXISTS `vocabulary` (`ow` TEXT NOT NULL DEFAULT '', `rw` TEXT DEFAULT '', `t` TEXT NOT NULL DEFAULT '', `priority` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`ow`, `t`))", _db);
                e_2.p("CREATE INDEX IF NOT EXISTS `index_vocabulary_ow` ON `vocabulary` (`ow`)", _db);
                e_2.p("CREATE INDEX IF NOT EXISTS `index_vocabulary_t` ON `vocabulary` (`t`)", _db);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", _db);
                // Replaces the single master row, so recreating tables leaves exactly one stored
                // hash.
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd142cc82b88c5d84f6768701971491ae')", _db);
            }

            @Override
            public void dropAllTables(@NonNull final SqliteDatabase _db) {
                e_2.p("DROP TABLE IF EXISTS `vocabulary`", _db);
            }

            @Override
            public void onCreate(@NonNull final SqliteDatabase _db) {
            }

            @Override
            public void onOpen(@NonNull final SqliteDatabase _db) {
                // Change tracking for the vocabulary table starts each time the database opens.
                VocabularyDataBase_Impl.this.internalInitInvalidationTracker(_db);
            }

            @Override
            public void onPreMigrate(@NonNull final SqliteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(@NonNull final SqliteDatabase _db) {
            }

            @Override
            @NonNull
            public t0_2 onValidateSchema(@NonNull final SqliteDatabase _db) {
                final HashMap _columnsVocabulary = new HashMap(4);
                // This expected schema must mirror createAllTables exactly. Any difference fails
                // validation at open.
                _columnsVocabulary.put("ow", new j_2(1, "ow", "TEXT", "''", true, 1));
                _columnsVocabulary.put("rw", new j_2(0, "rw", "TEXT", "''", false, 1));
                _columnsVocabulary.put("t", new j_2(2, "t", "TEXT", "''", true, 1));
                final HashSet _foreignKeysVocabulary = StringBuilderUtil.putAndCreateSet(_columnsVocabulary, "priority", new j_2(0, "priority", "INTEGER", "0", true, 1), 0);
                final HashSet _indicesVocabulary = new HashSet(2);
                _indicesVocabulary.add(new l_2("index_vocabulary_ow", false, Arrays.asList("ow"), Arrays.asList("ASC")));
                _indicesVocabulary.add(new l_2("index_vocabulary_t", false, Arrays.asList("t"), Arrays.asList("ASC")));
                final m_2 _infoVocabulary = new m_2("vocabulary", _columnsVocabulary, _foreignKeysVocabulary, _indicesVocabulary);
                final m_2 _existingVocabulary = i.s("vocabulary", _db);
                // A mismatch reports both the expected and found table descriptions in the failure
                // message.
                if (!_infoVocabulary.equals(_existingVocabulary)) {
                    return new t0_2(false, StringBuilderUtil.concat("vocabulary(com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean).\n Expected:\n", _infoVocabulary, "\n Found:\n", _existingVocabulary));
                }
                return new t0_2(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    public void clearAllTables() {
        // vocabulary is the only table, so this empties the whole database.
        this.performClear(false, "vocabulary");
    }

    @NonNull
    @Override
    public t_2 createInvalidationTracker() {
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        // Only vocabulary is observed. There are no shadow tables and no views.
        return new t_2(this, _shadowTablesMap, _viewTables, new String[] {"vocabulary"});
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<Object>, Object> autoMigrationSpecsMap) {
        // There are no auto migrations, so schema changes need an explicit migration or a
        // destructive fallback.
        return new ArrayList<Migration>();
    }

    @NonNull
    @Override
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<Object>>();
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
        // Double-checked locking creates at most one DAO per database instance.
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

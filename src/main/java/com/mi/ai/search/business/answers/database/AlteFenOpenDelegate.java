package com.mi.ai.search.business.answers.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.j_2;
import androidx.room.util.m_2;

import com.mi.selletec.settings.SettingsDataBase_Impl;
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import sqlite.DbConnection;
import app.util3.AppUtils;

/**
 * One open delegate shared by three Room databases. kind is fixed by the constructor used and
 * selects the schema for every method. For each kind, the hash given to super, the hash written to
 * room_master_table and the validated columns must all agree.
 */
public final class AlteFenOpenDelegate extends RoomOpenDelegate {
    // 0: AI answers database, 1: settings database, otherwise: history database
    public final int kind;
    public final RoomDatabase database;

    public AlteFenOpenDelegate(AlteFenDialogueDB_Impl alteFenDialogueDB_Impl) {
        // Schema version 1. The first hash must equal the value createAllTables inserts for kind
        // 0.
        super(1, "6e8a7ff7b6cc3810bb48f2c62bf9754a", "61bfb6a1c18e3b9b99c162d447e8f37e");
        this.kind = 0;
        this.database = alteFenDialogueDB_Impl;
    }

    public AlteFenOpenDelegate(SettingsDataBase_Impl settingsDataBase_Impl) {
        super(1, "e2f1a00595c65b12dc8102f1e6b667e9", "58946845e14eb186df77426eaf36c0ec");
        this.kind = 1;
        this.database = settingsDataBase_Impl;
    }

    public AlteFenOpenDelegate(HistoryDataBase_Impl historyDataBase_Impl) {
        // The history schema is at version 3; the other two are at version 1.
        super(3, "0e855ee0b82c422beed00895611fc92f", "46ae72d110fcc9fe2d230c4eb25c1df0");
        this.kind = 2;
        this.database = historyDataBase_Impl;
    }

    private void onCreateAnswers(DbConnection sQLiteConnection) {
    }

    private void onCreateSettings(DbConnection sQLiteConnection) {
    }

    private void onCreateHistory(DbConnection sQLiteConnection) {
    }

    private void onPostMigrateAnswers(DbConnection sQLiteConnection) {
    }

    private void onPostMigrateSettings(DbConnection sQLiteConnection) {
    }

    private void onPostMigrateHistory(DbConnection sQLiteConnection) {
    }

    @Override
    public void createAllTables(DbConnection sQLiteConnection) {
        // IF NOT EXISTS keeps every statement harmless when the table already exists.
        switch (this.kind) {
            case 0:
                androidx.camera.core.c_2.h("CREATE TABLE IF NOT EXISTS `ai_answers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question` TEXT NOT NULL, `result` TEXT, `related_questions` TEXT, `additionalQuestion` TEXT, `like` INTEGER NOT NULL, `notLike` INTEGER NOT NULL, `source` TEXT, `isReported` INTEGER NOT NULL, `startReadTime` INTEGER NOT NULL, `sessionId` TEXT, `index` INTEGER NOT NULL, `time` INTEGER NOT NULL, `fileList` TEXT, `fileType` TEXT)", sQLiteConnection);
                androidx.camera.core.c_2.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", sQLiteConnection);
                // Row 42 holds the identity hash. INSERT OR REPLACE keeps it a single row that is
                // overwritten on every create.
                androidx.camera.core.c_2.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e8a7ff7b6cc3810bb48f2c62bf9754a')", sQLiteConnection);
                return;
            case 1:
                androidx.camera.core.c_2.h("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT DEFAULT '', `path` TEXT DEFAULT '', `resource` TEXT DEFAULT '', `intent` TEXT DEFAULT '')", sQLiteConnection);
                androidx.camera.core.c_2.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", sQLiteConnection);
                androidx.camera.core.c_2.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2f1a00595c65b12dc8102f1e6b667e9')", sQLiteConnection);
                return;
            default:
                // Unlike the other two tables, history_info's _id has no NOT NULL. Its
                // onValidateSchema entry matches that, so the two must change together.
                androidx.camera.core.c_2.h("CREATE TABLE IF NOT EXISTS `history_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `time` INTEGER)", sQLiteConnection);
                androidx.camera.core.c_2.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", sQLiteConnection);
                androidx.camera.core.c_2.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e855ee0b82c422beed00895611fc92f')", sQLiteConnection);
                return;
        }
    }

    @Override
    public void dropAllTables(DbConnection sQLiteConnection) {
        // Only the data table is dropped; room_master_table stays.
        switch (this.kind) {
            case 0:
                androidx.camera.core.c_2.h("DROP TABLE IF EXISTS `ai_answers`", sQLiteConnection);
                return;
            case 1:
                androidx.camera.core.c_2.h("DROP TABLE IF EXISTS `settings`", sQLiteConnection);
                return;
            default:
                androidx.camera.core.c_2.h("DROP TABLE IF EXISTS `history_info`", sQLiteConnection);
                return;
        }
    }

    @Override
    public void onCreate(DbConnection sQLiteConnection) {
    }

    @Override
    public void onOpen(DbConnection sQLiteConnection) {
        // Each cast matches the constructor that set kind. Both fields are final, so the pairing
        // cannot change after construction.
        switch (this.kind) {
            case 0:
                ((AlteFenDialogueDB_Impl) this.database).internalInitInvalidationTracker(sQLiteConnection);
                return;
            case 1:
                ((SettingsDataBase_Impl) this.database).internalInitInvalidationTracker(sQLiteConnection);
                return;
            default:
                ((HistoryDataBase_Impl) this.database).internalInitInvalidationTracker(sQLiteConnection);
                return;
        }
    }

    @Override
    public void onPostMigrate(DbConnection sQLiteConnection) {
    }

    @Override
    public void onPreMigrate(DbConnection sQLiteConnection) {
        // Every kind runs the same pre-migration call.
        switch (this.kind) {
            case 0:
                androidx.room.util.b_2.a(sQLiteConnection);
                return;
            case 1:
                androidx.room.util.b_2.a(sQLiteConnection);
                return;
            default:
                androidx.room.util.b_2.a(sQLiteConnection);
                return;
        }
    }

    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(DbConnection sQLiteConnection) {
        // The expected layout is built per kind and compared with the layout read from the
        // connection. A mismatch returns an invalid result with both descriptions instead of
        // throwing.
        switch (this.kind) {
            case 0:
                // Fourteen columns are put here directly; fileType is passed to the call below.
                // All entries must stay in step with the CREATE TABLE for kind 0.
                HashMap hashMap = new HashMap(15);
                hashMap.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
                hashMap.put("question", new j_2(0, "question", "TEXT", null, true, 1));
                hashMap.put("result", new j_2(0, "result", "TEXT", null, false, 1));
                hashMap.put("related_questions", new j_2(0, "related_questions", "TEXT", null, false, 1));
                hashMap.put("additionalQuestion", new j_2(0, "additionalQuestion", "TEXT", null, false, 1));
                hashMap.put("like", new j_2(0, "like", "INTEGER", null, true, 1));
                hashMap.put("notLike", new j_2(0, "notLike", "INTEGER", null, true, 1));
                hashMap.put("source", new j_2(0, "source", "TEXT", null, false, 1));
                hashMap.put("isReported", new j_2(0, "isReported", "INTEGER", null, true, 1));
                hashMap.put("startReadTime", new j_2(0, "startReadTime", "INTEGER", null, true, 1));
                hashMap.put("sessionId", new j_2(0, "sessionId", "TEXT", null, false, 1));
                hashMap.put("index", new j_2(0, "index", "INTEGER", null, true, 1));
                hashMap.put("time", new j_2(0, "time", "INTEGER", null, true, 1));
                hashMap.put("fileList", new j_2(0, "fileList", "TEXT", null, false, 1));
                HashSet putAndCollect = androidx.viewpager2.adapter.a_2.r(hashMap, "fileType", new j_2(0, "fileType", "TEXT", null, false, 1), 0);
                HashSet hashSet = new HashSet(0);
                m_2 expectedInfo = new m_2("ai_answers", hashMap, putAndCollect, hashSet);
                m_2 readTableInfo = AppUtils.readTableInfo("ai_answers", sQLiteConnection);
                // Any difference in columns, keys or indices makes the whole table invalid.
                if (!expectedInfo.equals(readTableInfo)) {
                    return new RoomOpenDelegate.ValidationResult(false, androidx.viewpager2.adapter.a_2.k("ai_answers(com.mi.ai.search.business.answers.bean.AlteFenTableBean).\n Expected:\n", expectedInfo, "\n Found:\n", readTableInfo));
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            case 1:
                HashMap hashMap2 = new HashMap(5);
                hashMap2.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
                // The "''" default values mirror DEFAULT '' in the settings CREATE TABLE.
                hashMap2.put("title", new j_2(0, "title", "TEXT", "''", false, 1));
                hashMap2.put("path", new j_2(0, "path", "TEXT", "''", false, 1));
                hashMap2.put("resource", new j_2(0, "resource", "TEXT", "''", false, 1));
                HashSet putAndCollect2 = androidx.viewpager2.adapter.a_2.r(hashMap2, "intent", new j_2(0, "intent", "TEXT", "''", false, 1), 0);
                HashSet hashSet2 = new HashSet(0);
                m_2 expectedInfo2 = new m_2("settings", hashMap2, putAndCollect2, hashSet2);
                m_2 readTableInfo2 = AppUtils.readTableInfo("settings", sQLiteConnection);
                if (!expectedInfo2.equals(readTableInfo2)) {
                    return new RoomOpenDelegate.ValidationResult(false, androidx.viewpager2.adapter.a_2.k("settings(com.mi.selletec.settings.bean.SettingsBean).\n Expected:\n", expectedInfo2, "\n Found:\n", readTableInfo2));
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            default:
                HashMap hashMap3 = new HashMap(3);
                hashMap3.put("_id", new j_2(1, "_id", "INTEGER", null, false, 1));
                hashMap3.put("keyword", new j_2(0, "keyword", "TEXT", null, false, 1));
                HashSet putAndCollect3 = androidx.viewpager2.adapter.a_2.r(hashMap3, "time", new j_2(0, "time", "INTEGER", null, false, 1), 0);
                HashSet hashSet3 = new HashSet(0);
                m_2 expectedInfo3 = new m_2("history_info", hashMap3, putAndCollect3, hashSet3);
                m_2 readTableInfo3 = AppUtils.readTableInfo("history_info", sQLiteConnection);
                if (!expectedInfo3.equals(readTableInfo3)) {
                    return new RoomOpenDelegate.ValidationResult(false, androidx.viewpager2.adapter.a_2.k("history_info(com.mi.selletec.ui.globalsearch.zeroPage.history.History).\n Expected:\n", expectedInfo3, "\n Found:\n", readTableInfo3));
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
        }
    }
}

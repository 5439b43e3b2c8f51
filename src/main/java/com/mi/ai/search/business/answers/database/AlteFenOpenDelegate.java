/*
 * A single RoomOpenDelegate serves three Room databases, chosen by which constructor runs: AI
 * answers, settings or search history. Each constructor passes its version and hashes to the base
 * class and sets kind. Every override then switches on kind to create, drop, track or validate
 * that database's single table. createAllTables writes the same hash that its constructor passes
 * first, so the two must change together. The default case in each switch always means history, so
 * a fourth database needs its own constructor and a new case in every switch.
 */
package com.mi.ai.search.business.answers.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.mi.selletec.settings.SettingsDataBase_Impl;
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;


public final class AlteFenOpenDelegate extends RoomOpenDelegate {
    // 0: AI answers database, 1: settings database, otherwise: history database
    public final int kind;
    public final RoomDatabase database;

    public AlteFenOpenDelegate(AlteFenDialogueDB_Impl alteFenDialogueDB_Impl) {
        // Version 1; the first hash must equal the one that createAllTables writes for kind 0.
        super(1, "6e8a7ff7b6cc3810bb48f2c62bf9754a", "61ceab2eaee229a6af70271e92d267d5");
        this.kind = 0;
        this.database = alteFenDialogueDB_Impl;
    }

    public AlteFenOpenDelegate(SettingsDataBase_Impl settingsDataBase_Impl) {
        super(1, "e2f1a00595c65b12dc8102f1e6b667e9", "58b83cc400f5243319e22a57128e4484");
        this.kind = 1;
        this.database = settingsDataBase_Impl;
    }

    public AlteFenOpenDelegate(HistoryDataBase_Impl historyDataBase_Impl) {
        // History uses version 3, while the other two databases use version 1.
        super(3, "0e855ee0b82c422beed00895611fc92f", "4676a1a91ae4e6f8f67a3991777f712d");
        this.kind = 2;
        this.database = historyDataBase_Impl;
    }

    private void onCreateAnswers(SQLiteConnection sQLiteConnection) {
    }

    private void onCreateSettings(SQLiteConnection sQLiteConnection) {
    }

    private void onCreateHistory(SQLiteConnection sQLiteConnection) {
    }

    private void onPostMigrateAnswers(SQLiteConnection sQLiteConnection) {
    }

    private void onPostMigrateSettings(SQLiteConnection sQLiteConnection) {
    }

    private void onPostMigrateHistory(SQLiteConnection sQLiteConnection) {
    }

    @Override
    public void createAllTables(SQLiteConnection sQLiteConnection) {
        // Each case creates its entity table and room_master_table, then stores the identity hash.
        // IF NOT EXISTS lets a repeated call pass, and INSERT OR REPLACE keeps a single hash row.
        switch (this.kind) {
            case 0:
                // Columns, types and NOT NULL flags here must match the kind-0 branch of
                // onValidateSchema and the column list in AlteFenInsertionAdapter, or validation
                // fails on open.
                SQLite.execSQL(sQLiteConnection, "CREATE TABLE IF NOT EXISTS `ai_answers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question` TEXT NOT NULL, `result` TEXT, `related_questions` TEXT, `additionalQuestion` TEXT, `like` INTEGER NOT NULL, `notLike` INTEGER NOT NULL, `source` TEXT, `isReported` INTEGER NOT NULL, `startReadTime` INTEGER NOT NULL, `sessionId` TEXT, `index` INTEGER NOT NULL, `time` INTEGER NOT NULL, `fileList` TEXT, `fileType` TEXT)");
                SQLite.execSQL(sQLiteConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(sQLiteConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e8a7ff7b6cc3810bb48f2c62bf9754a')");
                return;
            case 1:
                // Each TEXT column's DEFAULT clause must match the "''" default that
                // onValidateSchema gives that column.
                SQLite.execSQL(sQLiteConnection, "CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT DEFAULT '', `path` TEXT DEFAULT '', `resource` TEXT DEFAULT '', `intent` TEXT DEFAULT '')");
                SQLite.execSQL(sQLiteConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(sQLiteConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2f1a00595c65b12dc8102f1e6b667e9')");
                return;
            default:
                // _id is declared without NOT NULL, matching the notNull false that
                // onValidateSchema expects for it.
                SQLite.execSQL(sQLiteConnection, "CREATE TABLE IF NOT EXISTS `history_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `time` INTEGER)");
                SQLite.execSQL(sQLiteConnection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(sQLiteConnection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e855ee0b82c422beed00895611fc92f')");
                return;
        }
    }

    @Override
    public void dropAllTables(SQLiteConnection sQLiteConnection) {
        // Only this kind's entity table is dropped; room_master_table is left in place.
        switch (this.kind) {
            case 0:
                SQLite.execSQL(sQLiteConnection, "DROP TABLE IF EXISTS `ai_answers`");
                return;
            case 1:
                SQLite.execSQL(sQLiteConnection, "DROP TABLE IF EXISTS `settings`");
                return;
            default:
                SQLite.execSQL(sQLiteConnection, "DROP TABLE IF EXISTS `history_info`");
                return;
        }
    }

    @Override
    public void onCreate(SQLiteConnection sQLiteConnection) {
    }

    @Override
    public void onOpen(SQLiteConnection sQLiteConnection) {
        // Each cast matches the constructor that set kind. The invalidation tracker is set up on
        // every open, so Room can notify observers of changes to the table.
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
    public void onPostMigrate(SQLiteConnection sQLiteConnection) {
    }

    @Override
    public void onPreMigrate(SQLiteConnection sQLiteConnection) {
        // All three kinds take the same step, removing FTS sync triggers before a migration runs.
        switch (this.kind) {
            case 0:
                DBUtil.dropFtsSyncTriggers(sQLiteConnection);
                return;
            case 1:
                DBUtil.dropFtsSyncTriggers(sQLiteConnection);
                return;
            default:
                DBUtil.dropFtsSyncTriggers(sQLiteConnection);
                return;
        }
    }

    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection sQLiteConnection) {
        switch (this.kind) {
            case 0:
                // All fifteen entries must stay in step with the CREATE TABLE for kind 0.
                HashMap hashMap = new HashMap(15);
                // The Column arguments are name, type, notNull, primary-key position and default
                // value; id is the only primary-key column, at position 1.
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("related_questions", new TableInfo.Column("related_questions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("additionalQuestion", new TableInfo.Column("additionalQuestion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("like", new TableInfo.Column("like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("notLike", new TableInfo.Column("notLike", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("isReported", new TableInfo.Column("isReported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("startReadTime", new TableInfo.Column("startReadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("fileList", new TableInfo.Column("fileList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // No foreign keys or indices are expected, so both sets are empty; adding either
                // to the table needs matching entries here.
                HashSet putAndCollect = new HashSet(0);
                HashSet hashSet = new HashSet(0);
                TableInfo expectedInfo = new TableInfo("ai_answers", hashMap, putAndCollect, hashSet);
                // The live schema is read from the connection and compared with the expected one.
                // On a mismatch, false is returned together with both descriptions so the
                // differing column shows up.
                TableInfo readTableInfo = TableInfo.read(sQLiteConnection, "ai_answers");
                if (!expectedInfo.equals(readTableInfo)) {
                    return new RoomOpenDelegate.ValidationResult(false, "ai_answers(com.mi.ai.search.business.answers.bean.AlteFenTableBean).\n Expected:\n" + expectedInfo + "\n Found:\n" + readTableInfo);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            case 1:
                HashMap hashMap2 = new HashMap(5);
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // The default is given as the SQL literal '' and must match the DEFAULT text in
                // createAllTables exactly.
                hashMap2.put("title", new TableInfo.Column("title", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                hashMap2.put("path", new TableInfo.Column("path", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                hashMap2.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                hashMap2.put("intent", new TableInfo.Column("intent", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                HashSet putAndCollect2 = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expectedInfo2 = new TableInfo("settings", hashMap2, putAndCollect2, hashSet2);
                TableInfo readTableInfo2 = TableInfo.read(sQLiteConnection, "settings");
                if (!expectedInfo2.equals(readTableInfo2)) {
                    return new RoomOpenDelegate.ValidationResult(false, "settings(com.mi.selletec.settings.bean.SettingsBean).\n Expected:\n" + expectedInfo2 + "\n Found:\n" + readTableInfo2);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
            default:
                HashMap hashMap3 = new HashMap(3);
                // _id is the primary key but has notNull false, as in its CREATE statement.
                hashMap3.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap3.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                hashMap3.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet putAndCollect3 = new HashSet(0);
                HashSet hashSet3 = new HashSet(0);
                TableInfo expectedInfo3 = new TableInfo("history_info", hashMap3, putAndCollect3, hashSet3);
                TableInfo readTableInfo3 = TableInfo.read(sQLiteConnection, "history_info");
                if (!expectedInfo3.equals(readTableInfo3)) {
                    return new RoomOpenDelegate.ValidationResult(false, "history_info(com.mi.selletec.ui.globalsearch.zeroPage.history.History).\n Expected:\n" + expectedInfo3 + "\n Found:\n" + readTableInfo3);
                }
                return new RoomOpenDelegate.ValidationResult(true, null);
        }
    }
}

/*
 * Serves as the open delegate for three Room databases; the constructor used picks one. Each
 * constructor passes a number and two hash strings to the base class and records databaseType.
 * Every callback switches on databaseType to create, drop or validate that database's table, or to
 * start its invalidation tracking on open. The hash stored in room_master_table by createAllTables
 * is the same string as the first hash passed to super for that database.
 */
package com.mi.ai.search.business.answers.database;

import androidx.camera.core.impl.utils.o_2;
import androidx.room.RoomDatabase;
import androidx.room.q0_2;
import androidx.room.r0_2;
import androidx.room.util.j_2;
import androidx.room.util.m_2;

import com.mi.selletec.settings.SettingsDataBase_Impl;
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;

import sqlite.IntentItemRequest;
import app.util3.WidgetUtils;

/**
 * Open delegate shared by three databases: 0 = AI answers, 1 = settings, anything else = search history.
 */
public final class DatabaseOpenDelegate extends r0_2 {
   /**
    * Set only by the constructors to 0, 1 or 2; the switches send any value other than 0 and 1 to
    * the history branch.
    */
   public final int databaseType;
   /**
    * Stored as the common RoomDatabase type and cast back to the concrete class in onOpen; each
    * constructor pairs the type code with its own class, so that cast matches.
    */
   public final RoomDatabase database;

   /**
    * Pairs type 0 with the answers database; its first hash is the value createAllTables writes
    * into room_master_table for this type.
    */
   public DatabaseOpenDelegate(AlteFenDialogueDB_Impl alteFenDialogueDB_Impl) {
      super(1, "6e8a7ff7b6cc3810bb48f2c62bf9754a", "61ceab2eaee229a6af70271e92d267d5");
      this.databaseType = 0;
      database = alteFenDialogueDB_Impl;
   }

   public DatabaseOpenDelegate(SettingsDataBase_Impl settingsDataBase_Impl) {
      super(1, "e2f1a00595c65b12dc8102f1e6b667e9", "58b83cc400f5243319e22a57128e4484");
      this.databaseType = 1;
      database = settingsDataBase_Impl;
   }

   public DatabaseOpenDelegate(HistoryDataBase_Impl historyDataBase_Impl) {
      // The history database passes 3 as its first argument, where the other two pass 1.
      super(3, "0e855ee0b82c422beed00895611fc92f", "4676a1a91ae4e6f8f67a3991777f712d");
      this.databaseType = 2;
      database = historyDataBase_Impl;
   }

   private final void reservedA(IntentItemRequest intentItemRequest) {
   }

   private final void reservedB(IntentItemRequest intentItemRequest) {
   }

   private final void reservedC(IntentItemRequest intentItemRequest) {
   }

   private final void reservedD(IntentItemRequest intentItemRequest) {
   }

   private final void reservedE(IntentItemRequest intentItemRequest) {
   }

   private final void reservedF(IntentItemRequest intentItemRequest) {
   }

   @Override
   public final void createAllTables(IntentItemRequest db) {
      switch (databaseType) {
         case 0:
            // Every column here must also appear in AlteFenInsertAdapter's named column list and
            // in the type 0 branch of onValidateSchema; otherwise inserts miss the column or
            // validation reports a mismatch.
            o_2.j("CREATE TABLE IF NOT EXISTS `ai_answers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question` TEXT NOT NULL, `result` TEXT, `related_questions` TEXT, `additionalQuestion` TEXT, `like` INTEGER NOT NULL, `notLike` INTEGER NOT NULL, `source` TEXT, `isReported` INTEGER NOT NULL, `startReadTime` INTEGER NOT NULL, `sessionId` TEXT, `index` INTEGER NOT NULL, `time` INTEGER NOT NULL, `fileList` TEXT, `fileType` TEXT)", db);
            o_2.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", db);
            // Row 42 of room_master_table holds the same hash string as the first hash this type
            // passes to super.
            o_2.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e8a7ff7b6cc3810bb48f2c62bf9754a')", db);
            break;
         case 1:
            // The text columns default to '' but allow NULL, which is why AnswerQueryFunction
            // checks each one for null when reading.
            o_2.j("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT DEFAULT '', `path` TEXT DEFAULT '', `resource` TEXT DEFAULT '', `intent` TEXT DEFAULT '')", db);
            o_2.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", db);
            o_2.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2f1a00595c65b12dc8102f1e6b667e9')", db);
            break;
         default:
            // Unlike the other two tables, _id is declared without NOT NULL, and the expected
            // column for it in onValidateSchema is built with false in the same argument position
            // that the other tables' id columns set to true.
            o_2.j("CREATE TABLE IF NOT EXISTS `history_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `time` INTEGER)", db);
            o_2.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", db);
            o_2.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e855ee0b82c422beed00895611fc92f')", db);
            break;
      }

   }

   @Override
   public final void dropAllTables(IntentItemRequest db) {
      switch (databaseType) {
         case 0:
            // Only the data table is dropped here; room_master_table is left in place.
            o_2.j("DROP TABLE IF EXISTS `ai_answers`", db);
            break;
         case 1:
            o_2.j("DROP TABLE IF EXISTS `settings`", db);
            break;
         default:
            o_2.j("DROP TABLE IF EXISTS `history_info`", db);
            break;
      }

   }

   @Override
   public final void onCreate(IntentItemRequest db) {
   }

   @Override
   public final void onOpen(IntentItemRequest db) {
      // The cast is chosen by databaseType, so each database starts invalidation tracking on its
      // own concrete class with the opened connection.
      switch (databaseType) {
         case 0:
            ((AlteFenDialogueDB_Impl)database).internalInitInvalidationTracker(db);
            break;
         case 1:
            ((SettingsDataBase_Impl)database).internalInitInvalidationTracker(db);
            break;
         default:
            ((HistoryDataBase_Impl)database).internalInitInvalidationTracker(db);
            break;
      }

   }

   @Override
   public final void onPostMigrate(IntentItemRequest db) {
   }

   @Override
   public final void onPreMigrate(IntentItemRequest db) {
      switch (databaseType) {
         case 0:
            androidx.room.util.b_2.a(db);
            break;
         case 1:
            androidx.room.util.b_2.a(db);
            break;
         default:
            androidx.room.util.b_2.a(db);
            break;
      }

   }

   @Override
   public final q0_2 onValidateSchema(IntentItemRequest db) {
      switch (databaseType) {
         case 0: {
            // Capacity 15 matches the ai_answers column count: fourteen columns are put here and
            // fileType is added in the call below.
            HashMap columns = new HashMap(15);
            columns.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
            columns.put("question", new j_2(0, "question", "TEXT", null, true, 1));
            columns.put("result", new j_2(0, "result", "TEXT", null, false, 1));
            columns.put("related_questions", new j_2(0, "related_questions", "TEXT", null, false, 1));
            columns.put("additionalQuestion", new j_2(0, "additionalQuestion", "TEXT", null, false, 1));
            columns.put("like", new j_2(0, "like", "INTEGER", null, true, 1));
            columns.put("notLike", new j_2(0, "notLike", "INTEGER", null, true, 1));
            columns.put("source", new j_2(0, "source", "TEXT", null, false, 1));
            columns.put("isReported", new j_2(0, "isReported", "INTEGER", null, true, 1));
            columns.put("startReadTime", new j_2(0, "startReadTime", "INTEGER", null, true, 1));
            columns.put("sessionId", new j_2(0, "sessionId", "TEXT", null, false, 1));
            columns.put("index", new j_2(0, "index", "INTEGER", null, true, 1));
            columns.put("time", new j_2(0, "time", "INTEGER", null, true, 1));
            columns.put("fileList", new j_2(0, "fileList", "TEXT", null, false, 1));
            // Adds the last column and creates the foreign-key set
            HashSet foreignKeys = android.support.v4.media.d_2.w(columns, "fileType",
                    new j_2(0, "fileType", "TEXT", null, false, 1), 0);
            HashSet indices = new HashSet(0);
            m_2 expected = new m_2("ai_answers", columns, foreignKeys, indices);
            // The expected description is compared with the one WidgetUtils.readTableInfo reads
            // from the live database; any difference in columns, foreign keys or indices makes the
            // check fail.
            m_2 existing = WidgetUtils.readTableInfo("ai_answers", db);
            if (expected.equals(existing)) {
               return new q0_2(true, null);
            }

            // On mismatch the failure result carries the table and entity label followed by the
            // expected and found descriptions, so the differing column can be seen.
            return new q0_2(false, android.support.v4.media.d_2.n("ai_answers(com.mi.ai.search.business.answers.bean.AlteFenTableBean).\n Expected:\n", expected, "\n Found:\n", existing));
         }
         case 1: {
            // Capacity 5 covers the four columns put here plus intent, which is added below.
            HashMap columns = new HashMap(5);
            columns.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
            columns.put("title", new j_2(0, "title", "TEXT", "''", false, 1));
            columns.put("path", new j_2(0, "path", "TEXT", "''", false, 1));
            columns.put("resource", new j_2(0, "resource", "TEXT", "''", false, 1));
            HashSet foreignKeys = android.support.v4.media.d_2.w(columns, "intent",
                    new j_2(0, "intent", "TEXT", "''", false, 1), 0);
            HashSet indices = new HashSet(0);
            m_2 expected = new m_2("settings", columns, foreignKeys, indices);
            m_2 existing = WidgetUtils.readTableInfo("settings", db);
            if (expected.equals(existing)) {
               return new q0_2(true, null);
            }

            return new q0_2(false, android.support.v4.media.d_2.n("settings(com.mi.selletec.settings.bean.SettingsBean).\n Expected:\n", expected, "\n Found:\n", existing));
         }
         default: {
            // Capacity 3 covers _id and keyword here, plus time added below.
            HashMap columns = new HashMap(3);
            columns.put("_id", new j_2(1, "_id", "INTEGER", null, false, 1));
            columns.put("keyword", new j_2(0, "keyword", "TEXT", null, false, 1));
            HashSet foreignKeys = android.support.v4.media.d_2.w(columns, "time",
                    new j_2(0, "time", "INTEGER", null, false, 1), 0);
            HashSet indices = new HashSet(0);
            m_2 expected = new m_2("history_info", columns, foreignKeys, indices);
            m_2 existing = WidgetUtils.readTableInfo("history_info", db);
            if (expected.equals(existing)) {
               return new q0_2(true, null);
            }

            return new q0_2(false, android.support.v4.media.d_2.n("history_info(com.mi.selletec.ui.globalsearch.zeroPage.history.History).\n Expected:\n", expected, "\n Found:\n", existing));
         }
      }
   }
}

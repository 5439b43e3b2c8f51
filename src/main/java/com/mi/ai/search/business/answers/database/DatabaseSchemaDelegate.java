package com.mi.ai.search.business.answers.database;

import androidx.camera.core.impl.utils.executor.i;
import androidx.room.RoomDatabase;
import androidx.room.t0_2;
import androidx.room.u0_2;
import androidx.room.util.b_2;
import androidx.room.util.j_2;
import androidx.room.util.k_2;
import androidx.room.util.l_2;
import androidx.room.util.m_2;

import com.bumptech.glide.e_2;
import com.mi.selletec.settings.SettingsDataBase_Impl;
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDataBase_Impl;
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase_Impl;
import com.mi.globalminusscreen.valvalor.database.ValvaLorDatabase_Impl;
import com.mi.globalminusscreen.widget.stat.db.OriginSessionDatabase_Impl;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import sqlite.WritableDatabase;

public final class DatabaseSchemaDelegate extends u0_2 {
    // Selects which of the databases this delegate describes: 0 answers, 1 settings, 2 history, 3 downloads, 4 origin sessions, else exercise.
    public final int variant;
    public final RoomDatabase database;

    public DatabaseSchemaDelegate(final AlteFenDialogueDB_Impl alteFenDialogueDB_Impl) {
        super(1, "6e8a7ff7b6cc3810bb48f2c62bf9754a", "61bfb6a1c18e3b9b99c162d447e8f37e");
        this.variant = 0;
        this.database = alteFenDialogueDB_Impl;
    }

    public DatabaseSchemaDelegate(final SettingsDataBase_Impl settingsDataBase_Impl) {
        super(1, "e2f1a00595c65b12dc8102f1e6b667e9", "58946845e14eb186df77426eaf36c0ec");
        this.variant = 1;
        this.database = settingsDataBase_Impl;
    }

    public DatabaseSchemaDelegate(final HistoryDataBase_Impl historyDataBase_Impl) {
        super(3, "0e855ee0b82c422beed00895611fc92f", "46ae72d110fcc9fe2d230c4eb25c1df0");
        this.variant = 2;
        this.database = historyDataBase_Impl;
    }

    public DatabaseSchemaDelegate(final OriginSessionDatabase_Impl originSessionDatabase_Impl) {
        super(2, "c8dc3beebcf6ff2c20248786ce969b30", "742ccd974b304ba5ef62e0876d09621b");
        this.variant = 4;
        this.database = originSessionDatabase_Impl;
    }

    public DatabaseSchemaDelegate(final ValvaLorDatabase_Impl valvaLorDatabase_Impl) {
        super(1, "5d8c2acc98afe7b20545ddefe0bb0d0f", "ca244bbc37dd12b079290406cd2d8c36");
        this.variant = 3;
        this.database = valvaLorDatabase_Impl;
    }

    public DatabaseSchemaDelegate(final ExerciseDatabase_Impl exerciseDatabase_Impl) {
        super(2, "6a437b04b105e0eb37166074279fabb9", "0bf9c855351f2a7c5aa7add3cc5d33b1");
        this.variant = 5;
        this.database = exerciseDatabase_Impl;
    }

    private final void onBeforeCheck(final WritableDatabase writableDatabase) {
    }

    private final void onAfterCheck(final WritableDatabase writableDatabase) {
    }

    private final void onInitHook(final WritableDatabase writableDatabase) {
    }

    private final void onResetHook(final WritableDatabase writableDatabase) {
    }

    private final void onCleanupHook(final WritableDatabase writableDatabase) {
    }

    private final void onFinishHook(final WritableDatabase writableDatabase) {
    }

    @Override
    public final void createAllTables(final WritableDatabase writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11206);
                e_2.p("CREATE TABLE IF NOT EXISTS `step_detail` (`beginTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `julianDay` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `distance` REAL NOT NULL, `speed` REAL NOT NULL, `consumption` REAL NOT NULL, PRIMARY KEY(`beginTime`))", writableDatabase);
                e_2.p("CREATE INDEX IF NOT EXISTS `index_step_detail_beginTime` ON `step_detail` (`beginTime`)", writableDatabase);
                e_2.p("CREATE INDEX IF NOT EXISTS `index_step_detail_julianDay` ON `step_detail` (`julianDay`)", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS `goal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `julianDay` INTEGER NOT NULL, `recordTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `value` INTEGER NOT NULL)", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", writableDatabase);
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a437b04b105e0eb37166074279fabb9')", writableDatabase);
                MethodRecorder.o(11206);
                return;
            }
            case 4: {
                MethodRecorder.i(17156);
                e_2.p("CREATE TABLE IF NOT EXISTS `origin_session` (`originWidgetId` INTEGER NOT NULL, `sessionFrom` TEXT NOT NULL, `addTime` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`originWidgetId`))", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", writableDatabase);
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c8dc3beebcf6ff2c20248786ce969b30')", writableDatabase);
                MethodRecorder.o(17156);
                return;
            }
            case 3: {
                MethodRecorder.i(1508);
                e_2.p("CREATE TABLE IF NOT EXISTS `SuperTask` (`uri` TEXT, `localFileUri` TEXT, `allowedOverMetered` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `totalBytes` INTEGER NOT NULL, `currentBytes` INTEGER NOT NULL, `notificationVisibility` INTEGER NOT NULL, `fileIconUri` TEXT, `title` TEXT, `description` TEXT, `packageName` TEXT, `status` TEXT NOT NULL, `reason` INTEGER, `pausedByUser` INTEGER NOT NULL, `visibleInDownloadsUi` INTEGER NOT NULL, `lastModifyTimeStamp` INTEGER NOT NULL, `multiSourceHosts` TEXT, `priority` INTEGER NOT NULL, `speed` TEXT NOT NULL, `domainName` TEXT NOT NULL, `dnsStartTime` INTEGER NOT NULL, `dnsEndTime` INTEGER NOT NULL, `connectStartTime` INTEGER NOT NULL, `connectEndTime` INTEGER NOT NULL, `secureConnectStartTime` INTEGER NOT NULL, `secureConnectEndTime` INTEGER NOT NULL, `requestHeadersStartTime` INTEGER NOT NULL, `requestHeadersEndTime` INTEGER NOT NULL, `responseHeadersStartTime` INTEGER NOT NULL, `responseHeadersEndTime` INTEGER NOT NULL, `responseBodyStartTime` INTEGER NOT NULL, `responseBodyEndTime` INTEGER NOT NULL, `networkStartTime` INTEGER NOT NULL, `networkEndTime` INTEGER NOT NULL, `speedValue` TEXT NOT NULL, `taskId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS `Header` (`taskId` INTEGER NOT NULL, `header` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`header`), FOREIGN KEY(`taskId`) REFERENCES `SuperTask`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )", writableDatabase);
                e_2.p("CREATE INDEX IF NOT EXISTS `index_Header_taskId` ON `Header` (`taskId`)", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS `Fragment` (`taskId` INTEGER NOT NULL, `fragmentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startPosition` INTEGER NOT NULL, `endPosition` INTEGER NOT NULL, `currentPosition` INTEGER NOT NULL, `status` TEXT NOT NULL, `reason` INTEGER NOT NULL, `lastModifyTimeStamp` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, FOREIGN KEY(`taskId`) REFERENCES `SuperTask`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )", writableDatabase);
                e_2.p("CREATE UNIQUE INDEX IF NOT EXISTS `index_Fragment_taskId_fragmentId` ON `Fragment` (`taskId`, `fragmentId`)", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", writableDatabase);
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d8c2acc98afe7b20545ddefe0bb0d0f')", writableDatabase);
                MethodRecorder.o(1508);
                return;
            }
            case 2: {
                e_2.p("CREATE TABLE IF NOT EXISTS `history_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `time` INTEGER)", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", writableDatabase);
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e855ee0b82c422beed00895611fc92f')", writableDatabase);
                return;
            }
            case 1: {
                e_2.p("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT DEFAULT '', `path` TEXT DEFAULT '', `resource` TEXT DEFAULT '', `intent` TEXT DEFAULT '')", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", writableDatabase);
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2f1a00595c65b12dc8102f1e6b667e9')", writableDatabase);
                return;
            }
            case 0: {
                e_2.p("CREATE TABLE IF NOT EXISTS `ai_answers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question` TEXT NOT NULL, `result` TEXT, `related_questions` TEXT, `additionalQuestion` TEXT, `like` INTEGER NOT NULL, `notLike` INTEGER NOT NULL, `source` TEXT, `isReported` INTEGER NOT NULL, `startReadTime` INTEGER NOT NULL, `sessionId` TEXT, `index` INTEGER NOT NULL, `time` INTEGER NOT NULL, `fileList` TEXT, `fileType` TEXT)", writableDatabase);
                e_2.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", writableDatabase);
                e_2.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e8a7ff7b6cc3810bb48f2c62bf9754a')", writableDatabase);
                return;
            }
        }
    }

    @Override
    public final void dropAllTables(final WritableDatabase writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11207);
                e_2.p("DROP TABLE IF EXISTS `step_detail`", writableDatabase);
                e_2.p("DROP TABLE IF EXISTS `goal`", writableDatabase);
                MethodRecorder.o(11207);
                return;
            }
            case 4: {
                MethodRecorder.i(17157);
                e_2.p("DROP TABLE IF EXISTS `origin_session`", writableDatabase);
                MethodRecorder.o(17157);
                return;
            }
            case 3: {
                MethodRecorder.i(1509);
                e_2.p("DROP TABLE IF EXISTS `SuperTask`", writableDatabase);
                e_2.p("DROP TABLE IF EXISTS `Header`", writableDatabase);
                e_2.p("DROP TABLE IF EXISTS `Fragment`", writableDatabase);
                MethodRecorder.o(1509);
                return;
            }
            case 2: {
                e_2.p("DROP TABLE IF EXISTS `history_info`", writableDatabase);
                return;
            }
            case 1: {
                e_2.p("DROP TABLE IF EXISTS `settings`", writableDatabase);
                return;
            }
            case 0: {
                e_2.p("DROP TABLE IF EXISTS `ai_answers`", writableDatabase);
                return;
            }
        }
    }

    @Override
    public final void onCreate(final WritableDatabase writableDatabase) {
        switch (this.variant) {
            case 4: {
                MethodRecorder.i(17158);
                MethodRecorder.o(17158);
                return;
            }
            case 3: {
                MethodRecorder.i(1510);
                MethodRecorder.o(1510);
                return;
            }
            case 2: {
                return;
            }
            case 1: {
                return;
            }
            default: {
                MethodRecorder.i(11208);
                MethodRecorder.o(11208);
                return;
            }
            case 0: {
                return;
            }
        }
    }

    @Override
    public final void onOpen(final WritableDatabase writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11209);
                ((ExerciseDatabase_Impl) this.database).internalInitInvalidationTracker(writableDatabase);
                MethodRecorder.o(11209);
                return;
            }
            case 4: {
                MethodRecorder.i(17159);
                ((OriginSessionDatabase_Impl) this.database).internalInitInvalidationTracker(writableDatabase);
                MethodRecorder.o(17159);
                return;
            }
            case 3: {
                MethodRecorder.i(1511);
                e_2.p("PRAGMA foreign_keys = ON", writableDatabase);
                ((ValvaLorDatabase_Impl) this.database).internalInitInvalidationTracker(writableDatabase);
                MethodRecorder.o(1511);
                return;
            }
            case 2: {
                ((HistoryDataBase_Impl) this.database).internalInitInvalidationTracker(writableDatabase);
                return;
            }
            case 1: {
                ((SettingsDataBase_Impl) this.database).internalInitInvalidationTracker(writableDatabase);
                return;
            }
            case 0: {
                ((AlteFenDialogueDB_Impl) this.database).internalInitInvalidationTracker(writableDatabase);
                return;
            }
        }
    }

    @Override
    public final void onPostMigrate(final WritableDatabase writableDatabase) {
        switch (this.variant) {
            case 4: {
                MethodRecorder.i(17161);
                MethodRecorder.o(17161);
                return;
            }
            case 3: {
                MethodRecorder.i(1513);
                MethodRecorder.o(1513);
                return;
            }
            case 2: {
                return;
            }
            case 1: {
                return;
            }
            default: {
                MethodRecorder.i(11211);
                MethodRecorder.o(11211);
                return;
            }
            case 0: {
                return;
            }
        }
    }

    @Override
    public final void onPreMigrate(final WritableDatabase writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11210);
                b_2.a(writableDatabase);
                MethodRecorder.o(11210);
                return;
            }
            case 4: {
                MethodRecorder.i(17160);
                b_2.a(writableDatabase);
                MethodRecorder.o(17160);
                return;
            }
            case 3: {
                MethodRecorder.i(1512);
                b_2.a(writableDatabase);
                MethodRecorder.o(1512);
                return;
            }
            case 2: {
                b_2.a(writableDatabase);
                return;
            }
            case 1: {
                b_2.a(writableDatabase);
                return;
            }
            case 0: {
                b_2.a(writableDatabase);
                return;
            }
        }
    }

    @Override
    public final t0_2 onValidateSchema(final WritableDatabase writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11212);
                final HashMap<String, j_2> stepDetailColumns = new HashMap<String, j_2>(8);
                stepDetailColumns.put("beginTime", new j_2(1, "beginTime", "INTEGER", null, true, 1));
                stepDetailColumns.put("endTime", new j_2(0, "endTime", "INTEGER", null, true, 1));
                stepDetailColumns.put("julianDay", new j_2(0, "julianDay", "INTEGER", null, true, 1));
                stepDetailColumns.put("mode", new j_2(0, "mode", "INTEGER", null, true, 1));
                stepDetailColumns.put("steps", new j_2(0, "steps", "INTEGER", null, true, 1));
                stepDetailColumns.put("distance", new j_2(0, "distance", "REAL", null, true, 1));
                stepDetailColumns.put("speed", new j_2(0, "speed", "REAL", null, true, 1));
                stepDetailColumns.put("consumption", new j_2(0, "consumption", "REAL", null, true, 1));
                final HashSet stepDetailForeignKeys = new HashSet(0);
                final HashSet<l_2> stepDetailIndices = new HashSet<l_2>(2);
                stepDetailIndices.add(new l_2("index_step_detail_beginTime", false, Arrays.asList("beginTime"), Arrays.asList("ASC")));
                stepDetailIndices.add(new l_2("index_step_detail_julianDay", false, Arrays.asList("julianDay"), Arrays.asList("ASC")));
                final m_2 expectedStepDetail = new m_2("step_detail", stepDetailColumns, stepDetailForeignKeys, stepDetailIndices);
                final m_2 existingStepDetail = i.s("step_detail", writableDatabase);
                if (!expectedStepDetail.equals(existingStepDetail)) {
                    final t0_2 result = new t0_2(false, "step_detail(com.mi.globalminusscreen.service.health.steps.StepDetail).\n Expected:\n" + expectedStepDetail + "\n Found:\n" + existingStepDetail);
                    MethodRecorder.o(11212);
                    return result;
                }
                final HashMap<String, j_2> goalColumns = new HashMap<String, j_2>(5);
                goalColumns.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
                goalColumns.put("julianDay", new j_2(0, "julianDay", "INTEGER", null, true, 1));
                goalColumns.put("recordTime", new j_2(0, "recordTime", "INTEGER", null, true, 1));
                goalColumns.put("type", new j_2(0, "type", "INTEGER", null, true, 1));
                goalColumns.put("value", new j_2(0, "value", "INTEGER", null, true, 1));
                final HashSet goalForeignKeys = new HashSet(0);
                final m_2 expectedGoal = new m_2("goal", goalColumns, goalForeignKeys, new HashSet(0));
                final m_2 existingGoal = i.s("goal", writableDatabase);
                if (!expectedGoal.equals(existingGoal)) {
                    final t0_2 result = new t0_2(false, "goal(com.mi.globalminusscreen.service.health.steps.ExerciseGoal).\n Expected:\n" + expectedGoal + "\n Found:\n" + existingGoal);
                    MethodRecorder.o(11212);
                    return result;
                }
                final t0_2 result = new t0_2(true, null);
                MethodRecorder.o(11212);
                return result;
            }
            case 4: {
                MethodRecorder.i(17162);
                final HashMap<String, j_2> originSessionColumns = new HashMap<String, j_2>(3);
                originSessionColumns.put("originWidgetId", new j_2(1, "originWidgetId", "INTEGER", null, true, 1));
                originSessionColumns.put("sessionFrom", new j_2(0, "sessionFrom", "TEXT", null, true, 1));
                originSessionColumns.put("addTime", new j_2(0, "addTime", "INTEGER", "-1", true, 1));
                final HashSet originSessionForeignKeys = new HashSet(0);
                final m_2 expectedOriginSession = new m_2("origin_session", originSessionColumns, originSessionForeignKeys, new HashSet(0));
                final m_2 existingOriginSession = i.s("origin_session", writableDatabase);
                if (!expectedOriginSession.equals(existingOriginSession)) {
                    final t0_2 result = new t0_2(false, "origin_session(com.mi.globalminusscreen.widget.stat.db.OriginSession).\n Expected:\n" + expectedOriginSession + "\n Found:\n" + existingOriginSession);
                    MethodRecorder.o(17162);
                    return result;
                }
                final t0_2 result = new t0_2(true, null);
                MethodRecorder.o(17162);
                return result;
            }
            case 3: {
                MethodRecorder.i(1514);
                final HashMap<String, j_2> superTaskColumns = new HashMap<String, j_2>(36);
                superTaskColumns.put("uri", new j_2(0, "uri", "TEXT", null, false, 1));
                superTaskColumns.put("localFileUri", new j_2(0, "localFileUri", "TEXT", null, false, 1));
                superTaskColumns.put("allowedOverMetered", new j_2(0, "allowedOverMetered", "INTEGER", null, true, 1));
                superTaskColumns.put("mimeType", new j_2(0, "mimeType", "TEXT", null, true, 1));
                superTaskColumns.put("totalBytes", new j_2(0, "totalBytes", "INTEGER", null, true, 1));
                superTaskColumns.put("currentBytes", new j_2(0, "currentBytes", "INTEGER", null, true, 1));
                superTaskColumns.put("notificationVisibility", new j_2(0, "notificationVisibility", "INTEGER", null, true, 1));
                superTaskColumns.put("fileIconUri", new j_2(0, "fileIconUri", "TEXT", null, false, 1));
                superTaskColumns.put("title", new j_2(0, "title", "TEXT", null, false, 1));
                superTaskColumns.put("description", new j_2(0, "description", "TEXT", null, false, 1));
                superTaskColumns.put("packageName", new j_2(0, "packageName", "TEXT", null, false, 1));
                superTaskColumns.put("status", new j_2(0, "status", "TEXT", null, true, 1));
                superTaskColumns.put("reason", new j_2(0, "reason", "INTEGER", null, false, 1));
                superTaskColumns.put("pausedByUser", new j_2(0, "pausedByUser", "INTEGER", null, true, 1));
                superTaskColumns.put("visibleInDownloadsUi", new j_2(0, "visibleInDownloadsUi", "INTEGER", null, true, 1));
                superTaskColumns.put("lastModifyTimeStamp", new j_2(0, "lastModifyTimeStamp", "INTEGER", null, true, 1));
                superTaskColumns.put("multiSourceHosts", new j_2(0, "multiSourceHosts", "TEXT", null, false, 1));
                superTaskColumns.put("priority", new j_2(0, "priority", "INTEGER", null, true, 1));
                superTaskColumns.put("speed", new j_2(0, "speed", "TEXT", null, true, 1));
                superTaskColumns.put("domainName", new j_2(0, "domainName", "TEXT", null, true, 1));
                superTaskColumns.put("dnsStartTime", new j_2(0, "dnsStartTime", "INTEGER", null, true, 1));
                superTaskColumns.put("dnsEndTime", new j_2(0, "dnsEndTime", "INTEGER", null, true, 1));
                superTaskColumns.put("connectStartTime", new j_2(0, "connectStartTime", "INTEGER", null, true, 1));
                superTaskColumns.put("connectEndTime", new j_2(0, "connectEndTime", "INTEGER", null, true, 1));
                superTaskColumns.put("secureConnectStartTime", new j_2(0, "secureConnectStartTime", "INTEGER", null, true, 1));
                superTaskColumns.put("secureConnectEndTime", new j_2(0, "secureConnectEndTime", "INTEGER", null, true, 1));
                superTaskColumns.put("requestHeadersStartTime", new j_2(0, "requestHeadersStartTime", "INTEGER", null, true, 1));
                superTaskColumns.put("requestHeadersEndTime", new j_2(0, "requestHeadersEndTime", "INTEGER", null, true, 1));
                superTaskColumns.put("responseHeadersStartTime", new j_2(0, "responseHeadersStartTime", "INTEGER", null, true, 1));
                superTaskColumns.put("responseHeadersEndTime", new j_2(0, "responseHeadersEndTime", "INTEGER", null, true, 1));
                superTaskColumns.put("responseBodyStartTime", new j_2(0, "responseBodyStartTime", "INTEGER", null, true, 1));
                superTaskColumns.put("responseBodyEndTime", new j_2(0, "responseBodyEndTime", "INTEGER", null, true, 1));
                superTaskColumns.put("networkStartTime", new j_2(0, "networkStartTime", "INTEGER", null, true, 1));
                superTaskColumns.put("networkEndTime", new j_2(0, "networkEndTime", "INTEGER", null, true, 1));
                superTaskColumns.put("speedValue", new j_2(0, "speedValue", "TEXT", null, true, 1));
                superTaskColumns.put("taskId", new j_2(1, "taskId", "INTEGER", null, true, 1));
                final HashSet superTaskForeignKeys = new HashSet(0);
                final m_2 expectedSuperTask = new m_2("SuperTask", superTaskColumns, superTaskForeignKeys, new HashSet(0));
                final m_2 existingSuperTask = i.s("SuperTask", writableDatabase);
                if (!expectedSuperTask.equals(existingSuperTask)) {
                    final t0_2 result = new t0_2(false, "SuperTask(com.mi.globalminusscreen.valvalor.database.SuperTask).\n Expected:\n" + expectedSuperTask + "\n Found:\n" + existingSuperTask);
                    MethodRecorder.o(1514);
                    return result;
                }
                final HashMap<String, j_2> headerColumns = new HashMap<String, j_2>(3);
                headerColumns.put("taskId", new j_2(0, "taskId", "INTEGER", null, true, 1));
                headerColumns.put("header", new j_2(1, "header", "TEXT", null, true, 1));
                headerColumns.put("value", new j_2(0, "value", "TEXT", null, true, 1));
                final HashSet<k_2> headerForeignKeys = new HashSet<k_2>(1);
                headerForeignKeys.add(new k_2("SuperTask", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
                final HashSet<l_2> headerIndices = new HashSet<l_2>(1);
                headerIndices.add(new l_2("index_Header_taskId", false, Arrays.asList("taskId"), Arrays.asList("ASC")));
                final m_2 expectedHeader = new m_2("Header", headerColumns, headerForeignKeys, headerIndices);
                final m_2 existingHeader = i.s("Header", writableDatabase);
                if (!expectedHeader.equals(existingHeader)) {
                    final t0_2 result = new t0_2(false, "Header(com.mi.globalminusscreen.valvalor.database.Header).\n Expected:\n" + expectedHeader + "\n Found:\n" + existingHeader);
                    MethodRecorder.o(1514);
                    return result;
                }
                final HashMap<String, j_2> fragmentColumns = new HashMap<String, j_2>(9);
                fragmentColumns.put("taskId", new j_2(0, "taskId", "INTEGER", null, true, 1));
                fragmentColumns.put("fragmentId", new j_2(1, "fragmentId", "INTEGER", null, true, 1));
                fragmentColumns.put("startPosition", new j_2(0, "startPosition", "INTEGER", null, true, 1));
                fragmentColumns.put("endPosition", new j_2(0, "endPosition", "INTEGER", null, true, 1));
                fragmentColumns.put("currentPosition", new j_2(0, "currentPosition", "INTEGER", null, true, 1));
                fragmentColumns.put("status", new j_2(0, "status", "TEXT", null, true, 1));
                fragmentColumns.put("reason", new j_2(0, "reason", "INTEGER", null, true, 1));
                fragmentColumns.put("lastModifyTimeStamp", new j_2(0, "lastModifyTimeStamp", "INTEGER", null, true, 1));
                fragmentColumns.put("downloadedBytes", new j_2(0, "downloadedBytes", "INTEGER", null, true, 1));
                final HashSet<k_2> fragmentForeignKeys = new HashSet<k_2>(1);
                fragmentForeignKeys.add(new k_2("SuperTask", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
                final HashSet<l_2> fragmentIndices = new HashSet<l_2>(1);
                fragmentIndices.add(new l_2("index_Fragment_taskId_fragmentId", true, Arrays.asList("taskId", "fragmentId"), Arrays.asList("ASC", "ASC")));
                final m_2 expectedFragment = new m_2("Fragment", fragmentColumns, fragmentForeignKeys, fragmentIndices);
                final m_2 existingFragment = i.s("Fragment", writableDatabase);
                if (!expectedFragment.equals(existingFragment)) {
                    final t0_2 result = new t0_2(false, "Fragment(com.mi.globalminusscreen.valvalor.database.Fragment).\n Expected:\n" + expectedFragment + "\n Found:\n" + existingFragment);
                    MethodRecorder.o(1514);
                    return result;
                }
                final t0_2 result = new t0_2(true, null);
                MethodRecorder.o(1514);
                return result;
            }
            case 2: {
                final HashMap<String, j_2> historyInfoColumns = new HashMap<String, j_2>(3);
                historyInfoColumns.put("_id", new j_2(1, "_id", "INTEGER", null, false, 1));
                historyInfoColumns.put("keyword", new j_2(0, "keyword", "TEXT", null, false, 1));
                historyInfoColumns.put("time", new j_2(0, "time", "INTEGER", null, false, 1));
                final HashSet historyInfoForeignKeys = new HashSet(0);
                final m_2 expectedHistoryInfo = new m_2("history_info", historyInfoColumns, historyInfoForeignKeys, new HashSet(0));
                final m_2 existingHistoryInfo = i.s("history_info", writableDatabase);
                if (!expectedHistoryInfo.equals(existingHistoryInfo)) {
                    return new t0_2(false, "history_info(com.mi.selletec.ui.globalsearch.zeroPage.history.History).\n Expected:\n" + expectedHistoryInfo + "\n Found:\n" + existingHistoryInfo);
                }
                break;
            }
            case 1: {
                final HashMap<String, j_2> settingsColumns = new HashMap<String, j_2>(5);
                settingsColumns.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
                settingsColumns.put("title", new j_2(0, "title", "TEXT", "''", false, 1));
                settingsColumns.put("path", new j_2(0, "path", "TEXT", "''", false, 1));
                settingsColumns.put("resource", new j_2(0, "resource", "TEXT", "''", false, 1));
                settingsColumns.put("intent", new j_2(0, "intent", "TEXT", "''", false, 1));
                final HashSet settingsForeignKeys = new HashSet(0);
                final m_2 expectedSettings = new m_2("settings", settingsColumns, settingsForeignKeys, new HashSet(0));
                final m_2 existingSettings = i.s("settings", writableDatabase);
                if (!expectedSettings.equals(existingSettings)) {
                    return new t0_2(false, "settings(com.mi.selletec.settings.bean.SettingsBean).\n Expected:\n" + expectedSettings + "\n Found:\n" + existingSettings);
                }
                break;
            }
            case 0: {
                final HashMap<String, j_2> alteFenColumns = new HashMap<String, j_2>(15);
                alteFenColumns.put("id", new j_2(1, "id", "INTEGER", null, true, 1));
                alteFenColumns.put("question", new j_2(0, "question", "TEXT", null, true, 1));
                alteFenColumns.put("result", new j_2(0, "result", "TEXT", null, false, 1));
                alteFenColumns.put("related_questions", new j_2(0, "related_questions", "TEXT", null, false, 1));
                alteFenColumns.put("additionalQuestion", new j_2(0, "additionalQuestion", "TEXT", null, false, 1));
                alteFenColumns.put("like", new j_2(0, "like", "INTEGER", null, true, 1));
                alteFenColumns.put("notLike", new j_2(0, "notLike", "INTEGER", null, true, 1));
                alteFenColumns.put("source", new j_2(0, "source", "TEXT", null, false, 1));
                alteFenColumns.put("isReported", new j_2(0, "isReported", "INTEGER", null, true, 1));
                alteFenColumns.put("startReadTime", new j_2(0, "startReadTime", "INTEGER", null, true, 1));
                alteFenColumns.put("sessionId", new j_2(0, "sessionId", "TEXT", null, false, 1));
                alteFenColumns.put("index", new j_2(0, "index", "INTEGER", null, true, 1));
                alteFenColumns.put("time", new j_2(0, "time", "INTEGER", null, true, 1));
                alteFenColumns.put("fileList", new j_2(0, "fileList", "TEXT", null, false, 1));
                alteFenColumns.put("fileType", new j_2(0, "fileType", "TEXT", null, false, 1));
                final HashSet alteFenForeignKeys = new HashSet(0);
                final m_2 expectedAlteFen = new m_2("ai_answers", alteFenColumns, alteFenForeignKeys, new HashSet(0));
                final m_2 existingAlteFen = i.s("ai_answers", writableDatabase);
                if (!expectedAlteFen.equals(existingAlteFen)) {
                    return new t0_2(false, "ai_answers(com.mi.ai.search.business.answers.bean.AlteFenTableBean).\n Expected:\n" + expectedAlteFen + "\n Found:\n" + existingAlteFen);
                }
                break;
            }
        }
        return new t0_2(true, null);
    }
}

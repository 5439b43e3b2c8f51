/*
 * Describes six Room database schemas in one RoomOpenDelegate, picking one by the variant that
 * whichever constructor built the instance sets. Each constructor fixes the schema version, the
 * two identity hashes handed to Room, and the concrete database that onOpen later casts back to
 * its own type. Room drives the calls: on a new file createAllTables builds the tables and writes
 * the identity row, onOpen runs on every open, and around a migration onPreMigrate,
 * onValidateSchema and onPostMigrate run in that order, with validation comparing the live tables
 * to the expected layout. Every override switches on the same variant, so a table changed in one
 * method must be changed to match in createAllTables, dropAllTables and onValidateSchema.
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
import com.mi.globalminusscreen.service.health.database.ExerciseDatabase_Impl;
import com.mi.globalminusscreen.valvalor.database.ValvaLorDatabase_Impl;
import com.mi.globalminusscreen.widget.stat.db.OriginSessionDatabase_Impl;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;


/**
 * Each instance serves one database for its whole life: both fields are final and set once by
 * exactly one constructor, and every overridden method branches on the variant chosen there.
 */
public final class DatabaseSchemaDelegate extends RoomOpenDelegate {
    // Selects which of the databases this delegate describes: 0 answers, 1 settings, 2 history, 3 downloads, 4 origin sessions, else exercise.
    public final int variant;
    /**
     * The concrete database that owns this delegate. Its runtime type always matches variant
     * because each constructor sets both together, and onOpen depends on that pairing when it
     * casts this field without a check.
     */
    public final RoomDatabase database;

    /**
     * Schema version 1 for the ai_answers database. The first hash is the identity string that
     * createAllTables writes into room_master_table, and the second is the legacy hash Room also
     * accepts when it compares the stored value on open.
     */
    public DatabaseSchemaDelegate(final AlteFenDialogueDB_Impl alteFenDialogueDB_Impl) {
        super(1, "6e8a7ff7b6cc3810bb48f2c62bf9754a", "61ceab2eaee229a6af70271e92d267d5");
        this.variant = 0;
        this.database = alteFenDialogueDB_Impl;
    }

    /**
     * Schema version 1 for the settings table database. Its first hash matches the literal
     * inserted by the case 1 branch of createAllTables.
     */
    public DatabaseSchemaDelegate(final SettingsDataBase_Impl settingsDataBase_Impl) {
        super(1, "e2f1a00595c65b12dc8102f1e6b667e9", "58b83cc400f5243319e22a57128e4484");
        this.variant = 1;
        this.database = settingsDataBase_Impl;
    }

    /**
     * Schema version 3 for history_info. If the version rises, Room needs a migration path or a
     * destructive fallback for existing files, and onValidateSchema then checks the result.
     */
    public DatabaseSchemaDelegate(final HistoryDataBase_Impl historyDataBase_Impl) {
        super(3, "0e855ee0b82c422beed00895611fc92f", "4676a1a91ae4e6f8f67a3991777f712d");
        this.variant = 2;
        this.database = historyDataBase_Impl;
    }

    /**
     * Schema version 2 for origin_session. The constructors are not listed in variant order: this
     * one sets 4, and the next one sets 3.
     */
    public DatabaseSchemaDelegate(final OriginSessionDatabase_Impl originSessionDatabase_Impl) {
        super(2, "c8dc3beebcf6ff2c20248786ce969b30", "74ec4d2156d3727ef97024bb6ca73c27");
        this.variant = 4;
        this.database = originSessionDatabase_Impl;
    }

    /**
     * Schema version 1 for the SuperTask, Header and Fragment tables. It sets variant 3, the only
     * branch that turns on SQLite foreign key enforcement in onOpen.
     */
    public DatabaseSchemaDelegate(final ValvaLorDatabase_Impl valvaLorDatabase_Impl) {
        super(1, "5d8c2acc98afe7b20545ddefe0bb0d0f", "ca638280d5cc75be999c5602487e5e94");
        this.variant = 3;
        this.database = valvaLorDatabase_Impl;
    }

    /**
     * Sets variant 5, which no switch names as a case. Every method therefore serves this database
     * through its default branch, and since the constructors set only the values 0 to 5, that
     * branch is reached by this database alone.
     */
    public DatabaseSchemaDelegate(final ExerciseDatabase_Impl exerciseDatabase_Impl) {
        super(2, "6a437b04b105e0eb37166074279fabb9", "0bdb4234729d814f81f26bbac888b86d");
        this.variant = 5;
        this.database = exerciseDatabase_Impl;
    }

    private final void onBeforeCheck(final SQLiteConnection writableDatabase) {
    }

    private final void onAfterCheck(final SQLiteConnection writableDatabase) {
    }

    private final void onInitHook(final SQLiteConnection writableDatabase) {
    }

    private final void onResetHook(final SQLiteConnection writableDatabase) {
    }

    private final void onCleanupHook(final SQLiteConnection writableDatabase) {
    }

    private final void onFinishHook(final SQLiteConnection writableDatabase) {
    }

    @Override
    public final void createAllTables(final SQLiteConnection writableDatabase) {
        // The default branch is written first, but Java picks a branch by value and not by
        // position, so cases 0 to 4 are still matched before default takes any other value.
        switch (this.variant) {
            default: {
                // MethodRecorder.i and MethodRecorder.o bracket the branch with the same number,
                // and each return in these branches is preceded by the matching o call, so the
                // pair stays balanced on every path.
                MethodRecorder.i(11206);
                // beginTime is the primary key, so two step rows with the same start time cannot
                // coexist. The validation branch expects each column here with notNull true and
                // primaryKeyPosition 1 only on beginTime.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `step_detail` (`beginTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `julianDay` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `steps` INTEGER NOT NULL, `distance` REAL NOT NULL, `speed` REAL NOT NULL, `consumption` REAL NOT NULL, PRIMARY KEY(`beginTime`))");
                // The two non-unique indexes created here must appear with the same names and ASC
                // order in the expected index set in onValidateSchema. If a name or order differs,
                // validation fails.
                SQLite.execSQL(writableDatabase, "CREATE INDEX IF NOT EXISTS `index_step_detail_beginTime` ON `step_detail` (`beginTime`)");
                SQLite.execSQL(writableDatabase, "CREATE INDEX IF NOT EXISTS `index_step_detail_julianDay` ON `step_detail` (`julianDay`)");
                // AUTOINCREMENT makes SQLite keep the largest id used in sqlite_sequence, so ids
                // from deleted goals are not handed out again.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `goal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `julianDay` INTEGER NOT NULL, `recordTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `value` INTEGER NOT NULL)");
                // room_master_table is created in every branch, but dropAllTables never drops it.
                // A destructive reset therefore keeps the table, and the next statement rewrites
                // its row.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with the fixed id 42 keeps a single row, so running it again
                // after a reset overwrites the row instead of adding one. The literal equals the
                // first hash passed by the ExerciseDatabase constructor, and the two must change
                // together, or Room will see a mismatch when it next opens the file.
                SQLite.execSQL(writableDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6a437b04b105e0eb37166074279fabb9')");
                MethodRecorder.o(11206);
                return;
            }
            case 4: {
                MethodRecorder.i(17156);
                // addTime has DEFAULT -1, so an insert that leaves it out stores -1.
                // onValidateSchema expects this as the text "-1", because Room compares defaults
                // as SQL literals.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `origin_session` (`originWidgetId` INTEGER NOT NULL, `sessionFrom` TEXT NOT NULL, `addTime` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`originWidgetId`))");
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(writableDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c8dc3beebcf6ff2c20248786ce969b30')");
                MethodRecorder.o(17156);
                return;
            }
            case 3: {
                MethodRecorder.i(1508);
                // taskId comes last in the column list and is the AUTOINCREMENT primary key. The
                // columns without NOT NULL (uri, localFileUri, fileIconUri, title, description,
                // packageName, reason, multiSourceHosts) are exactly those expected with notNull
                // false in onValidateSchema.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `SuperTask` (`uri` TEXT, `localFileUri` TEXT, `allowedOverMetered` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `totalBytes` INTEGER NOT NULL, `currentBytes` INTEGER NOT NULL, `notificationVisibility` INTEGER NOT NULL, `fileIconUri` TEXT, `title` TEXT, `description` TEXT, `packageName` TEXT, `status` TEXT NOT NULL, `reason` INTEGER, `pausedByUser` INTEGER NOT NULL, `visibleInDownloadsUi` INTEGER NOT NULL, `lastModifyTimeStamp` INTEGER NOT NULL, `multiSourceHosts` TEXT, `priority` INTEGER NOT NULL, `speed` TEXT NOT NULL, `domainName` TEXT NOT NULL, `dnsStartTime` INTEGER NOT NULL, `dnsEndTime` INTEGER NOT NULL, `connectStartTime` INTEGER NOT NULL, `connectEndTime` INTEGER NOT NULL, `secureConnectStartTime` INTEGER NOT NULL, `secureConnectEndTime` INTEGER NOT NULL, `requestHeadersStartTime` INTEGER NOT NULL, `requestHeadersEndTime` INTEGER NOT NULL, `responseHeadersStartTime` INTEGER NOT NULL, `responseHeadersEndTime` INTEGER NOT NULL, `responseBodyStartTime` INTEGER NOT NULL, `responseBodyEndTime` INTEGER NOT NULL, `networkStartTime` INTEGER NOT NULL, `networkEndTime` INTEGER NOT NULL, `speedValue` TEXT NOT NULL, `taskId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `Header` (`taskId` INTEGER NOT NULL, `header` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`header`), FOREIGN KEY(`taskId`) REFERENCES `SuperTask`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Indexes the foreign key column, so SQLite can find child rows by taskId during a
                // cascade delete without scanning the whole table.
                SQLite.execSQL(writableDatabase, "CREATE INDEX IF NOT EXISTS `index_Header_taskId` ON `Header` (`taskId`)");
                // Each Fragment row belongs to one SuperTask through taskId, and is removed by the
                // same cascade rule as Header. fragmentId is its own AUTOINCREMENT key.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `Fragment` (`taskId` INTEGER NOT NULL, `fragmentId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `startPosition` INTEGER NOT NULL, `endPosition` INTEGER NOT NULL, `currentPosition` INTEGER NOT NULL, `status` TEXT NOT NULL, `reason` INTEGER NOT NULL, `lastModifyTimeStamp` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, FOREIGN KEY(`taskId`) REFERENCES `SuperTask`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // This unique index covers (taskId, fragmentId). fragmentId is already unique as
                // the primary key, so the index also serves lookups by taskId. Validation expects
                // it with unique true and orders ASC, ASC.
                SQLite.execSQL(writableDatabase, "CREATE UNIQUE INDEX IF NOT EXISTS `index_Fragment_taskId_fragmentId` ON `Fragment` (`taskId`, `fragmentId`)");
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(writableDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d8c2acc98afe7b20545ddefe0bb0d0f')");
                MethodRecorder.o(1508);
                return;
            }
            case 2: {
                // _id has no NOT NULL here, so SQLite reports it as nullable, and onValidateSchema
                // expects notNull false for it. A NULL _id on insert still gets a generated rowid,
                // because the column is an INTEGER PRIMARY KEY.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `history_info` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `keyword` TEXT, `time` INTEGER)");
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(writableDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0e855ee0b82c422beed00895611fc92f')");
                return;
            }
            case 1: {
                // The four text columns default to the empty string literal. Validation lists each
                // default as the two-quote text '' and not as an empty Java string, because
                // TableInfo holds the SQL default expression.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT DEFAULT '', `path` TEXT DEFAULT '', `resource` TEXT DEFAULT '', `intent` TEXT DEFAULT '')");
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(writableDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e2f1a00595c65b12dc8102f1e6b667e9')");
                return;
            }
            case 0: {
                // like and index are SQL keywords, so they need backticks here, and any SQL
                // statement that names them must quote them the same way.
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS `ai_answers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `question` TEXT NOT NULL, `result` TEXT, `related_questions` TEXT, `additionalQuestion` TEXT, `like` INTEGER NOT NULL, `notLike` INTEGER NOT NULL, `source` TEXT, `isReported` INTEGER NOT NULL, `startReadTime` INTEGER NOT NULL, `sessionId` TEXT, `index` INTEGER NOT NULL, `time` INTEGER NOT NULL, `fileList` TEXT, `fileType` TEXT)");
                SQLite.execSQL(writableDatabase, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                SQLite.execSQL(writableDatabase, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6e8a7ff7b6cc3810bb48f2c62bf9754a')");
                return;
            }
        }
    }

    @Override
    public final void dropAllTables(final SQLiteConnection writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11207);
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `step_detail`");
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `goal`");
                MethodRecorder.o(11207);
                return;
            }
            case 4: {
                MethodRecorder.i(17157);
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `origin_session`");
                MethodRecorder.o(17157);
                return;
            }
            case 3: {
                MethodRecorder.i(1509);
                // SuperTask is dropped before the tables that reference it. With foreign_keys on,
                // SQLite first deletes its rows implicitly, and the CASCADE rules then remove the
                // matching Header and Fragment rows. IF EXISTS keeps each statement harmless when
                // a table is absent.
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `SuperTask`");
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `Header`");
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `Fragment`");
                MethodRecorder.o(1509);
                return;
            }
            case 2: {
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `history_info`");
                return;
            }
            case 1: {
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `settings`");
                return;
            }
            case 0: {
                SQLite.execSQL(writableDatabase, "DROP TABLE IF EXISTS `ai_answers`");
                return;
            }
        }
    }

    @Override
    public final void onCreate(final SQLiteConnection writableDatabase) {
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
    public final void onOpen(final SQLiteConnection writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11209);
                ((ExerciseDatabase_Impl) this.database).initInvalidationTracker(writableDatabase);
                MethodRecorder.o(11209);
                return;
            }
            case 4: {
                MethodRecorder.i(17159);
                ((OriginSessionDatabase_Impl) this.database).initInvalidationTracker(writableDatabase);
                MethodRecorder.o(17159);
                return;
            }
            case 3: {
                MethodRecorder.i(1511);
                SQLite.execSQL(writableDatabase, "PRAGMA foreign_keys = ON");
                ((ValvaLorDatabase_Impl) this.database).initInvalidationTracker(writableDatabase);
                MethodRecorder.o(1511);
                return;
            }
            case 2: {
                ((HistoryDataBase_Impl) this.database).initInvalidationTracker(writableDatabase);
                return;
            }
            case 1: {
                ((SettingsDataBase_Impl) this.database).initInvalidationTracker(writableDatabase);
                return;
            }
            case 0: {
                ((AlteFenDialogueDB_Impl) this.database).initInvalidationTracker(writableDatabase);
                return;
            }
        }
    }

    @Override
    public final void onPostMigrate(final SQLiteConnection writableDatabase) {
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
    public final void onPreMigrate(final SQLiteConnection writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11210);
                DBUtil.dropFtsSyncTriggers(writableDatabase);
                MethodRecorder.o(11210);
                return;
            }
            case 4: {
                MethodRecorder.i(17160);
                DBUtil.dropFtsSyncTriggers(writableDatabase);
                MethodRecorder.o(17160);
                return;
            }
            case 3: {
                MethodRecorder.i(1512);
                DBUtil.dropFtsSyncTriggers(writableDatabase);
                MethodRecorder.o(1512);
                return;
            }
            case 2: {
                DBUtil.dropFtsSyncTriggers(writableDatabase);
                return;
            }
            case 1: {
                DBUtil.dropFtsSyncTriggers(writableDatabase);
                return;
            }
            case 0: {
                DBUtil.dropFtsSyncTriggers(writableDatabase);
                return;
            }
        }
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(final SQLiteConnection writableDatabase) {
        switch (this.variant) {
            default: {
                MethodRecorder.i(11212);
                // The map's initial capacity equals the column count, and keys are column names.
                // The Column arguments are name, declared type, notNull, primary key position (1
                // for the sole key column, 0 for others), SQL default text or null, and origin.
                final HashMap<String, TableInfo.Column> stepDetailColumns = new HashMap<String, TableInfo.Column>(8);
                stepDetailColumns.put("beginTime", new TableInfo.Column("beginTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                stepDetailColumns.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                stepDetailColumns.put("julianDay", new TableInfo.Column("julianDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                stepDetailColumns.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                stepDetailColumns.put("steps", new TableInfo.Column("steps", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                stepDetailColumns.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                stepDetailColumns.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                stepDetailColumns.put("consumption", new TableInfo.Column("consumption", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // This empty set matches a table declared with no FOREIGN KEY clause. An extra or
                // missing key on the live table makes the equality check fail.
                final HashSet stepDetailForeignKeys = new HashSet(0);
                final HashSet<TableInfo.Index> stepDetailIndices = new HashSet<TableInfo.Index>(2);
                // Both indexes are non-unique, and each covers one ASC column. Their names must
                // match the CREATE INDEX statements exactly, since TableInfo.read reports indexes
                // by name.
                stepDetailIndices.add(new TableInfo.Index("index_step_detail_beginTime", false, Arrays.asList("beginTime"), Arrays.asList("ASC")));
                stepDetailIndices.add(new TableInfo.Index("index_step_detail_julianDay", false, Arrays.asList("julianDay"), Arrays.asList("ASC")));
                final TableInfo expectedStepDetail = new TableInfo("step_detail", stepDetailColumns, stepDetailForeignKeys, stepDetailIndices);
                // TableInfo.read builds the live layout from SQLite's table, foreign key and index
                // metadata for step_detail. If the table is missing, the result has no columns and
                // the equality check fails.
                final TableInfo existingStepDetail = TableInfo.read(writableDatabase, "step_detail");
                if (!expectedStepDetail.equals(existingStepDetail)) {
                    final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(false, "step_detail(com.mi.globalminusscreen.service.health.steps.StepDetail).\n Expected:\n" + expectedStepDetail + "\n Found:\n" + existingStepDetail);
                    MethodRecorder.o(11212);
                    return result;
                }
                final HashMap<String, TableInfo.Column> goalColumns = new HashMap<String, TableInfo.Column>(5);
                goalColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                goalColumns.put("julianDay", new TableInfo.Column("julianDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                goalColumns.put("recordTime", new TableInfo.Column("recordTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                goalColumns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                goalColumns.put("value", new TableInfo.Column("value", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet goalForeignKeys = new HashSet(0);
                // The goal table declares no index, so an empty index set is expected. The id
                // column is the single primary key, at position 1.
                final TableInfo expectedGoal = new TableInfo("goal", goalColumns, goalForeignKeys, new HashSet(0));
                final TableInfo existingGoal = TableInfo.read(writableDatabase, "goal");
                if (!expectedGoal.equals(existingGoal)) {
                    final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(false, "goal(com.mi.globalminusscreen.service.health.steps.ExerciseGoal).\n Expected:\n" + expectedGoal + "\n Found:\n" + existingGoal);
                    MethodRecorder.o(11212);
                    return result;
                }
                // Reached only after both step_detail and goal matched. A null message signals
                // success.
                final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(true, null);
                MethodRecorder.o(11212);
                return result;
            }
            case 4: {
                MethodRecorder.i(17162);
                final HashMap<String, TableInfo.Column> originSessionColumns = new HashMap<String, TableInfo.Column>(3);
                originSessionColumns.put("originWidgetId", new TableInfo.Column("originWidgetId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                originSessionColumns.put("sessionFrom", new TableInfo.Column("sessionFrom", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The default is given as the SQL text "-1", because the live value read from
                // SQLite is that same literal, and the two are compared as text.
                originSessionColumns.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
                final HashSet originSessionForeignKeys = new HashSet(0);
                final TableInfo expectedOriginSession = new TableInfo("origin_session", originSessionColumns, originSessionForeignKeys, new HashSet(0));
                final TableInfo existingOriginSession = TableInfo.read(writableDatabase, "origin_session");
                if (!expectedOriginSession.equals(existingOriginSession)) {
                    final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(false, "origin_session(com.mi.globalminusscreen.widget.stat.db.OriginSession).\n Expected:\n" + expectedOriginSession + "\n Found:\n" + existingOriginSession);
                    MethodRecorder.o(17162);
                    return result;
                }
                final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(true, null);
                MethodRecorder.o(17162);
                return result;
            }
            case 3: {
                MethodRecorder.i(1514);
                // The initial capacity is 36, one per SuperTask column. Of these, eight are
                // nullable, 27 are NOT NULL, and taskId is the primary key.
                final HashMap<String, TableInfo.Column> superTaskColumns = new HashMap<String, TableInfo.Column>(36);
                superTaskColumns.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("localFileUri", new TableInfo.Column("localFileUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("allowedOverMetered", new TableInfo.Column("allowedOverMetered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("totalBytes", new TableInfo.Column("totalBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("currentBytes", new TableInfo.Column("currentBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("notificationVisibility", new TableInfo.Column("notificationVisibility", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("fileIconUri", new TableInfo.Column("fileIconUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("reason", new TableInfo.Column("reason", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("pausedByUser", new TableInfo.Column("pausedByUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("visibleInDownloadsUi", new TableInfo.Column("visibleInDownloadsUi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("lastModifyTimeStamp", new TableInfo.Column("lastModifyTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("multiSourceHosts", new TableInfo.Column("multiSourceHosts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("speed", new TableInfo.Column("speed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("domainName", new TableInfo.Column("domainName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("dnsStartTime", new TableInfo.Column("dnsStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("dnsEndTime", new TableInfo.Column("dnsEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("connectStartTime", new TableInfo.Column("connectStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("connectEndTime", new TableInfo.Column("connectEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("secureConnectStartTime", new TableInfo.Column("secureConnectStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("secureConnectEndTime", new TableInfo.Column("secureConnectEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("requestHeadersStartTime", new TableInfo.Column("requestHeadersStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("requestHeadersEndTime", new TableInfo.Column("requestHeadersEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("responseHeadersStartTime", new TableInfo.Column("responseHeadersStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("responseHeadersEndTime", new TableInfo.Column("responseHeadersEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("responseBodyStartTime", new TableInfo.Column("responseBodyStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("responseBodyEndTime", new TableInfo.Column("responseBodyEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("networkStartTime", new TableInfo.Column("networkStartTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("networkEndTime", new TableInfo.Column("networkEndTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                superTaskColumns.put("speedValue", new TableInfo.Column("speedValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // taskId is the only column with primary key position 1. For an INTEGER PRIMARY
                // KEY AUTOINCREMENT column, notNull is true, matching its NOT NULL in
                // createAllTables.
                superTaskColumns.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet superTaskForeignKeys = new HashSet(0);
                // SuperTask has no foreign keys and no indexes of its own. The keys that point at
                // it belong to Header and Fragment, and their expected sets hold them.
                final TableInfo expectedSuperTask = new TableInfo("SuperTask", superTaskColumns, superTaskForeignKeys, new HashSet(0));
                final TableInfo existingSuperTask = TableInfo.read(writableDatabase, "SuperTask");
                if (!expectedSuperTask.equals(existingSuperTask)) {
                    final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(false, "SuperTask(com.mi.globalminusscreen.valvalor.database.SuperTask).\n Expected:\n" + expectedSuperTask + "\n Found:\n" + existingSuperTask);
                    MethodRecorder.o(1514);
                    return result;
                }
                final HashMap<String, TableInfo.Column> headerColumns = new HashMap<String, TableInfo.Column>(3);
                headerColumns.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                headerColumns.put("header", new TableInfo.Column("header", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                headerColumns.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> headerForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                // The ForeignKey arguments are the referenced table, the ON DELETE action, the ON
                // UPDATE action, the local columns, and the referenced columns. So this reads as
                // taskId referencing SuperTask.taskId with CASCADE on delete and NO ACTION on
                // update, as in the CREATE TABLE statement.
                headerForeignKeys.add(new TableInfo.ForeignKey("SuperTask", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
                final HashSet<TableInfo.Index> headerIndices = new HashSet<TableInfo.Index>(1);
                headerIndices.add(new TableInfo.Index("index_Header_taskId", false, Arrays.asList("taskId"), Arrays.asList("ASC")));
                final TableInfo expectedHeader = new TableInfo("Header", headerColumns, headerForeignKeys, headerIndices);
                // If an older file's Header table has a different primary key or is missing its
                // taskId index, the equality check fails here.
                final TableInfo existingHeader = TableInfo.read(writableDatabase, "Header");
                if (!expectedHeader.equals(existingHeader)) {
                    final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(false, "Header(com.mi.globalminusscreen.valvalor.database.Header).\n Expected:\n" + expectedHeader + "\n Found:\n" + existingHeader);
                    MethodRecorder.o(1514);
                    return result;
                }
                final HashMap<String, TableInfo.Column> fragmentColumns = new HashMap<String, TableInfo.Column>(9);
                fragmentColumns.put("taskId", new TableInfo.Column("taskId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                fragmentColumns.put("fragmentId", new TableInfo.Column("fragmentId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                fragmentColumns.put("startPosition", new TableInfo.Column("startPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                fragmentColumns.put("endPosition", new TableInfo.Column("endPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                fragmentColumns.put("currentPosition", new TableInfo.Column("currentPosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                fragmentColumns.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                fragmentColumns.put("reason", new TableInfo.Column("reason", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                fragmentColumns.put("lastModifyTimeStamp", new TableInfo.Column("lastModifyTimeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                fragmentColumns.put("downloadedBytes", new TableInfo.Column("downloadedBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> fragmentForeignKeys = new HashSet<TableInfo.ForeignKey>(1);
                // The same relation as for Header: Fragment.taskId references SuperTask.taskId,
                // cascading on delete.
                fragmentForeignKeys.add(new TableInfo.ForeignKey("SuperTask", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
                final HashSet<TableInfo.Index> fragmentIndices = new HashSet<TableInfo.Index>(1);
                // Unique true, with the columns in the order taskId then fragmentId and both ASC.
                // Any difference in column order or uniqueness between this and the live index
                // fails validation.
                fragmentIndices.add(new TableInfo.Index("index_Fragment_taskId_fragmentId", true, Arrays.asList("taskId", "fragmentId"), Arrays.asList("ASC", "ASC")));
                final TableInfo expectedFragment = new TableInfo("Fragment", fragmentColumns, fragmentForeignKeys, fragmentIndices);
                final TableInfo existingFragment = TableInfo.read(writableDatabase, "Fragment");
                if (!expectedFragment.equals(existingFragment)) {
                    final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(false, "Fragment(com.mi.globalminusscreen.valvalor.database.Fragment).\n Expected:\n" + expectedFragment + "\n Found:\n" + existingFragment);
                    MethodRecorder.o(1514);
                    return result;
                }
                final RoomOpenDelegate.ValidationResult result = new RoomOpenDelegate.ValidationResult(true, null);
                MethodRecorder.o(1514);
                return result;
            }
            case 2: {
                final HashMap<String, TableInfo.Column> historyInfoColumns = new HashMap<String, TableInfo.Column>(3);
                // _id is expected as nullable because its CREATE TABLE omits NOT NULL. keyword and
                // time are also nullable, and all three carry no default.
                historyInfoColumns.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                historyInfoColumns.put("keyword", new TableInfo.Column("keyword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                historyInfoColumns.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet historyInfoForeignKeys = new HashSet(0);
                final TableInfo expectedHistoryInfo = new TableInfo("history_info", historyInfoColumns, historyInfoForeignKeys, new HashSet(0));
                final TableInfo existingHistoryInfo = TableInfo.read(writableDatabase, "history_info");
                if (!expectedHistoryInfo.equals(existingHistoryInfo)) {
                    // Branches 0 to 2 return their failure directly, with no recorder calls. On a
                    // match they break out to the shared success return at the end of the method.
                    return new RoomOpenDelegate.ValidationResult(false, "history_info(com.mi.selletec.ui.globalsearch.zeroPage.history.History).\n Expected:\n" + expectedHistoryInfo + "\n Found:\n" + existingHistoryInfo);
                }
                break;
            }
            case 1: {
                final HashMap<String, TableInfo.Column> settingsColumns = new HashMap<String, TableInfo.Column>(5);
                settingsColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                // The default text is '' (two single quotes), the SQL empty-string literal from
                // the CREATE TABLE statement, so a row inserted without a title stores an empty
                // string and not NULL.
                settingsColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                settingsColumns.put("path", new TableInfo.Column("path", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                settingsColumns.put("resource", new TableInfo.Column("resource", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                settingsColumns.put("intent", new TableInfo.Column("intent", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
                final HashSet settingsForeignKeys = new HashSet(0);
                final TableInfo expectedSettings = new TableInfo("settings", settingsColumns, settingsForeignKeys, new HashSet(0));
                final TableInfo existingSettings = TableInfo.read(writableDatabase, "settings");
                if (!expectedSettings.equals(existingSettings)) {
                    return new RoomOpenDelegate.ValidationResult(false, "settings(com.mi.selletec.settings.bean.SettingsBean).\n Expected:\n" + expectedSettings + "\n Found:\n" + existingSettings);
                }
                break;
            }
            case 0: {
                // The capacity is 15, one per ai_answers column. Only id is a primary key, and
                // question, like, notLike, isReported, startReadTime, index and time are NOT NULL.
                final HashMap<String, TableInfo.Column> alteFenColumns = new HashMap<String, TableInfo.Column>(15);
                alteFenColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("question", new TableInfo.Column("question", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("related_questions", new TableInfo.Column("related_questions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("additionalQuestion", new TableInfo.Column("additionalQuestion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("like", new TableInfo.Column("like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("notLike", new TableInfo.Column("notLike", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("isReported", new TableInfo.Column("isReported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("startReadTime", new TableInfo.Column("startReadTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // The column name is the keyword index. Here it is only a map key and a Java
                // string, so no quoting is needed, unlike in SQL.
                alteFenColumns.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("fileList", new TableInfo.Column("fileList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                alteFenColumns.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet alteFenForeignKeys = new HashSet(0);
                final TableInfo expectedAlteFen = new TableInfo("ai_answers", alteFenColumns, alteFenForeignKeys, new HashSet(0));
                final TableInfo existingAlteFen = TableInfo.read(writableDatabase, "ai_answers");
                // On a mismatch, the message names AlteFenTableBean as the entity class and
                // includes both layouts, to help when comparing a migrated file to the expected
                // schema.
                if (!expectedAlteFen.equals(existingAlteFen)) {
                    return new RoomOpenDelegate.ValidationResult(false, "ai_answers(com.mi.ai.search.business.answers.bean.AlteFenTableBean).\n Expected:\n" + expectedAlteFen + "\n Found:\n" + existingAlteFen);
                }
                break;
            }
        }
        // The shared success return for branches 0, 1 and 2, which break out of the switch once
        // their single table has matched. Branches 3, 4 and default return on their own and never
        // reach this line.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}

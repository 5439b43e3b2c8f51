package io.branch.search.internal.rawsqlite;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.util.TimingLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.CancellationSignal;
import io.branch.search.internal.SearchJsonUtils;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.logger.LogCategory;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.rawsqlite.database.RawSQLiteDatabase;
import io.branch.search.internal.rawsqlite.database.ReadOnlySqliteDatabase;
import io.branch.search.internal.rawsqlite.database.WritableSqliteDatabase;
import io.branch.search.internal.sqlite.Table;
import io.branch.search.internal.workflow.CancellationToken;
import io.branch.search.internal.workflow.CoroutineCancellation;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Database implementation that uses open helper
 * to manage versions.
 */
public class RawSqliteDatabase {

    public final String name;
    @NonNull
    public final String namespace;
    public int cacheSize;
    public final Context context;
    public final SQLiteOpenHelper openHelper;
    @NonNull
    public final Set enabledTables;
    /**
     * One lock per database file name, shared by every instance that opens that file. Entries are
     * never removed.
     */
    public static final Map LOCKS = Collections.synchronizedMap(new HashMap());

    /**
     * Deletes the database
     */
    public void delete() {
        // Closes the helper first so the file is not held open while it is deleted.
        close2();
        context.deleteDatabase(name);
    }

    /** returns the namespace of the database */
    @NonNull
    public String getNamespace() {
        return namespace;
    }

    /**
     * Create from DB. Create a new table if it doesn't exist.
     *
     * @param dbFileName db file name.
     * @param namespace  namespace of the database
     * @param context    context to instantiate with
     */
    public RawSqliteDatabase(
            @NonNull String dbFileName,
            @NonNull String namespace,
            int cacheSize,
            @NonNull Context context,
            @Nullable Set enabledTables) {

        // this forces serial locking across multiple instances of a db
        synchronized (LOCKS) {
            if (!LOCKS.containsKey(dbFileName)) {
                // Fair, so threads waiting in runInTransaction acquire it in arrival order.
                LOCKS.put(dbFileName, new ReentrantLock(true));
            }
        }

        //noinspection ConstantConditions
        this.name = dbFileName;
        this.namespace = namespace;
        // A caller-supplied set is used as is, so the two tables added below also appear in the
        // caller's set.
        this.enabledTables = enabledTables != null ? enabledTables : new HashSet();
        this.enabledTables.add(Table.tracking_status_history);
        this.enabledTables.add(Table.invalid_links);
        this.cacheSize = clampCacheSize(cacheSize);

        // Schema version 9. A new file runs onCreate. A file with a lower version runs onUpgrade,
        // so raising this number requires matching migration statements.
        this.openHelper = new SQLiteOpenHelper(context, dbFileName, null, 9) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                // All create statements share one transaction; if any fails, none of the tables
                // remain.
                db.beginTransaction();
                try {

                    // create internal tables
                    db.execSQL("CREATE TABLE `internal_queries` (`id` TEXT, `query` TEXT, `binds` TEXT, PRIMARY KEY (id))");
                    db.execSQL("CREATE TABLE `internal_setup_teardown` (`id` TEXT, `phase` TEXT, `position` INTEGER, `query` TEXT, `binds` TEXT, `repeat_binds` INTEGER)");
                    db.execSQL("CREATE TABLE `internal_versions` (`id` TEXT, `version` TEXT, PRIMARY KEY (id))");
                    db.execSQL("CREATE TABLE `scheduled_query_execution_history` (`query_id` INTEGER NOT NULL," +
                            "`timestamp` INTEGER NOT NULL," +
                            "`duration` INTEGER NOT NULL," +
                            "`error` TEXT, " +
                            "PRIMARY KEY (query_id, timestamp))");
                    db.execSQL("CREATE TABLE `scheduled_queries` (`query_id` INTEGER NOT NULL," +
                            "`query` TEXT NOT NULL," +
                            "`bindings` TEXT," +
                            "`should_execute_now_query` TEXT NOT NULL," +
                            "`should_execute_now_query_bindings` TEXT," +
                            "`weight` INTEGER NOT NULL," +
                            "`transaction_group_id` INTEGER," +
                            "`uses_cursor` INTEGER NOT NULL, " +
                            "PRIMARY KEY (query_id))");

                    // Only enabled tables are created, so SQL against a disabled table fails on
                    // this file.
                    for (Table table : Table.values()) {
                        if (RawSqliteDatabase.this.enabledTables.contains(table)) {
                            db.execSQL(table.getCreateTableSql());
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                BranchLogger.debug(
                        "BRANCH_RawSQLiteDB", "Updating " + dbFileName + " from " + oldVersion + " to " + newVersion);
                // Migrations depend on the old version and on the enabled set, so they only touch
                // tables this instance creates.
                Collection<String> migrations = MigrationTables.getMigrationStatements(
                        RawSqliteDatabase.this.enabledTables, oldVersion);
                for (String sql : migrations) {
                    BranchLogger.debug("BRANCH_RawSQLiteDB", "Running command: " + sql);
                    db.execSQL(sql);
                }
            }

            @Override
            public void onConfigure(SQLiteDatabase db) {
                // Runs on every open, before onCreate or onUpgrade. WAL lets readers in query()
                // proceed while a runInTransaction write is open.
                db.enableWriteAheadLogging();
                // Reads the already clamped value; later changes go through setCacheSize.
                db.setMaxSqlCacheSize(getCacheSize(RawSqliteDatabase.this));

                ActivityManager am = context.getSystemService(ActivityManager.class);
                if (am.isLowRamDevice()) {
                    // limit memory on low ram devices
                    db.query( "PRAGMA soft_heap_limit = " + (1024 * 1024 * 2 /* MB */)).close();
                }
            }
        };
        this.context = context;
    }

    /**
     * creates a readable sql lite database
     *
     * @return a readable sql lite database (from open helper)
     */
    public RawSQLiteDatabase createReadableDatabase() {
        return new ReadOnlySqliteDatabase(openHelper.getReadableDatabase());
    }

    /**
     * creates a writable sql lite database
     *
     * @return a writable sql lite database (from open helper)
     */
    public RawSQLiteDatabase createWritableDatabase() {
        return new WritableSqliteDatabase(openHelper.getWritableDatabase());
    }

    public static int getCacheSize(RawSqliteDatabase rawSqliteDatabase) {
        return rawSqliteDatabase.cacheSize;
    }

    /**
     * Basic query
     *
     * @param query       sql query
     * @param args        arguments
     * @param accumulator maps the rows and post-processes the result
     * @param signal      cancellation of the query
     * @return result of the accumulator's post-processing
     */
    public <T> T query(@NonNull String query,
                        @NonNull String[] args,
                        @NonNull ResultMapper<?, T> accumulator,
                        @NonNull CancellationToken signal) {

        TimingLogger timingLogger = new TimingLogger("BRANCH_RawSQLiteDB", "doQuery");

        timingLogger.addSplit("Got DB");

        List out = new ArrayList();
        CancellationSignal coroutineSignal = CoroutineCancellation.toCoroutineSignal(signal);

        // This read does not take the LOCKS lock, so it can run alongside a write transaction.
        SQLiteDatabase db = openHelper.getReadableDatabase();

        // The cursor is closed even when iteration throws or is cancelled.
        try (Cursor rawCursor = db.rawQuery(query, args, coroutineSignal)) {
            timingLogger.addSplit("Create cursor");
            while (rawCursor.moveToNext()) {
                // Cancellation is checked before each row is read, in addition to the signal
                // passed to rawQuery.
                SearchJsonUtils.throwIfCancelled(coroutineSignal);
                Object row = accumulator.readRow(rawCursor);
                // Rows mapped to null are dropped before postProcess.
                if (row != null) out.add(row);
            }
            timingLogger.addSplit("Iter over rows");
        }
        // Only reached when iteration completes; an exception skips the timing dump.
        timingLogger.dumpToLog();
        return (T) accumulator.postProcess(out);
    }

    /**
     * Gets enabled tables
     *
     * @return set of enabled tables
     */
    @NonNull
    public Set getEnabledTables() {
        return enabledTables;
    }

    /**
     * Closes the underlying open helper
     */
    public void close2() {
        openHelper.close();
    }

    /**
     * Clamps the cache size in range
     *
     * @param maxCacheSize desired cache size
     * @return clamped cache size
     */
    public final int clampCacheSize(int maxCacheSize) {
        // ensure sane cache size
        if (maxCacheSize < 100 || maxCacheSize > 500) {
            // log invalid cache size
            logInvalidCacheSize(maxCacheSize);

            // clamp cache size in range <100,500>
            maxCacheSize = androidx.camera.core.impl.utils.executor.i.clampInt(maxCacheSize, 100, 500);

            // make note about clamping
            BranchLogger.info(LogCategory.Database, "Fallback cache size: " + maxCacheSize);
        }

        // Values in 100..500 pass unchanged; any other value is logged before clamping.
        return maxCacheSize;
    }

    /**
     * Sets the cache size
     *
     * @param cacheSize desired cache size
     */
    public void setCacheSize(int cacheSize) {
        // clamp the cache size
        this.cacheSize = clampCacheSize(cacheSize);

        // set it
        openHelper.getReadableDatabase().setMaxSqlCacheSize(this.cacheSize);
    }

    /** creates a precompute job for the given statements */
    public void precompute(List precomputes) {
        // Only a warning; the precompute job is still created.
        if (cacheSize < precomputes.size()) {
            BranchLogger.warn(LogCategory.Database, "Max cache size to low, to fit precompute statements " + cacheSize + " " + precomputes.size());
        }

        openHelper.getWritableDatabase().createPrecomputeJob(precomputes);
    }

    /**
     * Runs the lifecycle inside a write transaction.
     *
     * @return the exception that occurred, or null on success
     */
    public Exception runInTransaction(DatabaseLifecycle lifecycle) {

        // The constructor always adds an entry for this name, so get never misses here.
        ReentrantLock mylock = (ReentrantLock) LOCKS.get(name);
        mylock.lock(); // ensure we don't run into issues frm concurrent use
        Exception exception = null;
        SQLiteDatabase db = null;

        try {
            // Opened inside the try, so an open failure is returned. db then stays null and finish
            // is skipped.
            db = openHelper.getWritableDatabase();
            // Non-exclusive begin, so with WAL other readers are not blocked.
            db.beginTransactionNonExclusive();
            lifecycle.populate(db);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            exception = ex;
            try {
                // finish runs only on failure, before endTransaction rolls back. Its own failure
                // is logged and never returned.
                if (db != null) lifecycle.finish(db);
            } catch (Exception exception2) {
                AnalyticsLogger.logError("BRANCH_RawSQLiteDB.update.onRollback", exception2);
                // continue; no more exception handling necessary
            }
            AnalyticsLogger.logError("BRANCH_RawSQLiteDB.update", exception);
        } finally {
            try {
                // Ending without setTransactionSuccessful rolls back. The guard skips the end when
                // the database is closed or begin never succeeded.
                if (db != null && db.isOpen() && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception exception2) {
                if (exception != null) {
                    // The end failure is returned, with the earlier exception attached as
                    // suppressed.
                    exception2.addSuppressed(exception); // normal exception handling if two errors in the same action
                }
                AnalyticsLogger.logError("BRANCH_RawSQLiteDB.update.finally", exception2);
                // the failure to end the transaction is the one reported
                exception = exception2;
            } finally {
                // Innermost finally, so the lock is released even if endTransaction throws.
                // prepare always runs after the unlock, on success and failure; if it throws, that
                // exception replaces the return value.
                mylock.unlock();
                lifecycle.prepare();
            }
        }
        // null means the transaction committed.
        return exception;
    }

    public final void logInvalidCacheSize(int maxCacheSize) {
        String msg = "Can't change cache size, requested cache size " + maxCacheSize + " must be between in range <100,500>";
        BranchLogger.warn(LogCategory.Database, msg);
    }
}

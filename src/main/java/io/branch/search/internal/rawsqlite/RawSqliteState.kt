package io.branch.search.internal.rawsqlite

import android.content.Context
import android.content.SharedPreferences
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.health.HealthMonitor
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.logger.api.Stopwatch
import io.branch.search.internal.multiprocess.FeatureGate
import io.branch.search.internal.rawsqlite.RawSQLiteManager.SearchBucket
import io.branch.search.internal.rawsqlite.bundle.BundleAction
import io.branch.search.internal.rawsqlite.cache.CachedQuery
import io.branch.search.internal.rawsqlite.cache.QueryCache
import io.branch.search.internal.rawsqlite.cache.SetupTeardownData
import io.branch.search.internal.util.BranchSharedPrefs
import io.branch.search.internal.util.join
import io.branch.search.internal.workflow.CancellationToken
import io.branch.search.internal.BranchException
import io.requery.android.database.sqlite.SQLiteDatabase
import org.json.JSONArray
import org.json.JSONObject
import workflow.WorkflowManager
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Contains shared state about the current state of remote DB bundles.
 */
@Suppress(
    "DEPRECATION",
    "ActualVisibleDeclarations"
)
internal class RawSqliteState {
    // This lock should be held when updating internal data structures.
    // Lookups of a DB hold it for a brief period of time.
    private val lock = ReentrantLock()
    // Which DB contains the table for a particular type of query.
    private val tableToDb = ConcurrentHashMap<SearchBucket, String>()
    // Which files are currently open.
    private val openDBs = ConcurrentHashMap<String, RawSqliteDatabase>()
    // Which DB holds the tear-down queries for a particular type of query.
    private val tearDownDbNames = ConcurrentHashMap<SearchBucket, String>()

    // manages & caches received query programs
    private val cache: QueryCache
    private val context: Context
    private val sharedPrefs: SharedPreferences

    // monitor storage and see if need to take some action
    private val storageMonitor: HealthMonitor

    /**
     * @param provider Provides the observable whitelists of each database.
     * @param context Application context to use.
     * @param schemaVersion Schema version handed to each opened database.
     * @param cacheQueries Queries handed to the query cache.
     * @param storageMonitor Monitors storage.
     */
    constructor(provider: RawSQLiteManager.WhitelistProvider,
                context: Context,
                schemaVersion: Int,
                cacheQueries: Set<SearchBucket>,
                storageMonitor: HealthMonitor) : this(provider,
                                                      context,
                                                      schemaVersion,
                                                      BranchSharedPrefs.getSharedPreferences(context,
                                                                            BranchSharedPrefs.PrefsName.raw_db), storageMonitor, cacheQueries
    )

    constructor(provider: RawSQLiteManager.WhitelistProvider,
                context: Context,
                schemaVersion: Int,
                sharedPrefs: SharedPreferences,
                storageMonitor: HealthMonitor,
                cacheQueries: Set<SearchBucket> = emptySet(),
                cache: QueryCache? = null) {
        this.context = context
        this.sharedPrefs = sharedPrefs
        this.storageMonitor = storageMonitor
        // The lambdas read the live maps on each lookup, so later changes from updateBundle or
        // delete reach the cache without rebuilding it.
        this.cache = cache ?: QueryCache(cacheQueries, { tableToDb[it] }, { BlueGreen.BLUE.formatName(it) }, { tearDownDbNames[it] }, ::getDb)

        // Only files that still exist are opened; each is keyed by its BLUE filename, the same key
        // getDb and delete use.
        BlueGreen.parseFiles(sharedPrefs.getStringSet(KEY_DB_NAMES, HashSet<String>())).forEach { f ->
            if (this.context.getDatabasePath(f.fileName).exists()) {
                val filename = BlueGreen.BLUE.formatName(f.suffix)
                val whiteListQueries = provider.getWhitelist(f.suffix)
                openDBs[filename] = RawSqliteDatabase(filename,
                                                f.suffix, schemaVersion, context, whiteListQueries)
            }
        }
        // Initialize table->db mapping
        SearchBucket.values().forEach {
            this.sharedPrefs.getString(it.toString(), null)?.let { fileName ->
                tableToDb.put(it, fileName)
            }
            this.sharedPrefs.getString(it.setupTeardownName, null)?.let { fileName ->
                tearDownDbNames.put(it, fileName)
            }
        }
        // The set saved under KEY_DB_NAMES is rewritten from openDBs, which holds only files still
        // on disk, so names of missing files drop out of preferences here.
        persist()
    }

    /**
     * Runs the given query through the query cache and logs its latency.
     *
     * @param queryType Enum mapping to query (like autocomplete or search)
     * @param binding Callback for binding query parameters.
     * @param accum Callback for extracting query results.
     * @param cancellationSignal Provides mechanism to cancel running queries.
     */
    fun <T> queryWithLatency(queryType: SearchBucket,
                             binding: BindingResolver,
                             accum: ResultMapper<*, T>,
                             cancellationSignal: CancellationToken,
                             preferCachedResult: Boolean = false): T {
        val message = "Query ${queryType.name}"
        val stopWatch = Stopwatch(LogCategory.Latency, BranchLogger)
        val isCreative = BundleUpdatePrefs.getInstance(context).isRemoteBundle
        // Queries are refused unless the feature gate is on or a remote bundle has been processed.
        if (!FeatureGate.isEnabled(context) && !isCreative) {
            throw IllegalStateException("Db not initialized. Remote bundle not processed!")
        }
        val t = cache.getEntry(queryType, cancellationSignal).query(binding, accum, cancellationSignal, preferCachedResult)
        // Latency is logged only when the query returns; a thrown query logs nothing.
        stopWatch.logElapsed(message)
        return t
    }

    /**
     * Runs the given query through the query cache and logs its latency.
     *
     * @param queryType Enum mapping to query (like autocomplete or search)
     * @param binding Callback for binding query parameters.
     * @param accum Callback for extracting query results.
     * @param cancellationSignal Provides mechanism to cancel running queries.
     */
    fun <T> query(queryType: SearchBucket,
                             binding: BindingResolver,
                             accum: ResultMapper<*, T>,
                             cancellationSignal: CancellationToken): T? =
        queryWithLatency(queryType, binding, accum, cancellationSignal)

    /**
     * Runs the SQLite bundle update on its target [RawSqliteDatabase] and records which queries it now serves.
     */
    fun updateBundle(action: BundleAction, workflowManager: WorkflowManager): RawSqliteDatabase {
        val dbName = BlueGreen.BLUE.formatName(action.DBName)
        val targetDB = openDBs[dbName]
            ?: throw IllegalStateException("Attempting to update unknown DB: ${action.DBName}")
        // runInTransaction returns the failure instead of throwing. It is rethrown before any
        // mapping changes, so a failed write leaves the query routing as it was.
        val wrote = BundleDatabaseWriter(action, workflowManager).let { targetDB.runInTransaction(it) }
        wrote?.let { throw it }
        // Each key must be a SearchBucket name, or valueOf throws IllegalArgumentException.
        action.queries.forEach { tableToDb[SearchBucket.valueOf(it.key)] = targetDB.namespace }
        action.tearDownQueries.forEach { tearDownDbNames[SearchBucket.valueOf(it.key)] = targetDB.namespace }
        persist()
        return targetDB
    }

    fun persist() {
        lock.withLock {
            val editor = sharedPrefs.edit()
            editor.putStringSet(KEY_DB_NAMES, openDBs.keys().asSequence().toSet())
            SearchBucket.values().forEach {
                // putString returns the editor, so remove runs only when the bucket has no
                // mapping. This clears stale keys left by deleted DBs.
                tableToDb[it]
                    ?.let { dbName -> editor.putString(it.toString(), dbName) }
                    ?: editor.remove(it.toString())
                val dbName = tearDownDbNames[it]
                if (dbName != null) {
                    editor.putString(it.setupTeardownName, dbName)
                } else {
                    editor.remove(it.setupTeardownName)
                }
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply()
        }
    }

    /**
     * Closes the given DB and forgets it; a DB that is not open has its file deleted instead.
     */
    fun delete(dbName: String): Boolean {
        // Returns true only when an open DB was closed and forgotten. A close failure keeps it
        // registered. A DB that is not open has its file deleted, and false is still returned.
        lock.withLock {
            val formattedName = BlueGreen.BLUE.formatName(dbName)
            val workingDb = openDBs[formattedName]
            if (workingDb != null) {
                try {
                    workingDb.close2()
                } catch (t: IllegalStateException) {
                    AnalyticsLogger.logErrorDetail("RawSqliteState.delete",
                                                   "failed to close db prior to deletion.",
                                                   t)
                    return false
                }
                openDBs.remove(workingDb.name)
                // filterValues builds a copy, so entries are removed without iterating the map
                // being changed.
                tableToDb.filterValues { it == workingDb.namespace }.keys.forEach(tableToDb::remove)
                tearDownDbNames.filterValues { it == workingDb.namespace }.keys.forEach(tearDownDbNames::remove)
                persist()
                return true
            }
            context.deleteDatabase(formattedName)
            return false
        }
    }

    /**
     * Looks up a DB by its public facing name.
     */
    fun getDb(name: String): RawSqliteDatabase = lock.withLock {
        // The public name is mapped to its BLUE filename before lookup.
        openDBs[BlueGreen.BLUE.formatName(name)]
            ?: throw BranchException.ReasonBranchException("$name does not exist")
    }

    /**
     * Adds a database to the open DBs and persists the change.
     */
    fun register(db: RawSqliteDatabase) = lock.withLock {
        // Keyed by db.name as given, with no BLUE formatting.
        openDBs[db.name] = db
        persist()
    }

    fun applyLimit(maximumBytes: Int) {
        // Only DBs open at call time get the limit.
        openDBs.values.forEach { it.setCacheSize(maximumBytes) }
    }

    // Keeps the DBs whose names the query cache reports back.
    fun filterPrecomputed(dbs: List<RawSqliteDatabase>): List<RawSqliteDatabase> {
        val precomputedNames = cache.initialize(dbs.map { it.name })
        return dbs.filter { precomputedNames.contains(it.name) }
    }

    /**
     * Returns the DBs that passed and that the cache did not report. Example:
     * [(A,true),(B,false),(C,true)] with A reported gives [C]. On any failure the precompute is
     * cleared and every passed DB is returned.
     */
    fun applyLowRamSetting(dbs: List<Pair<RawSqliteDatabase, Boolean>>): List<RawSqliteDatabase> = mutableListOf<RawSqliteDatabase>().also { list ->
        try {
            val passedDbs = dbs.filter { it.second }.map { it.first }
            val precomputedDbs = filterPrecomputed(passedDbs).toSet()
            list.addAll(passedDbs.filter { !precomputedDbs.contains(it) })
        }
        catch (t: Throwable) {
            clearPrecompute()
            list.addAll(dbs.filter { it.second }.map { it.first })
            AnalyticsLogger.logErrorDetail("RawSqliteState.wasCompromised",
                "Unable to initialize statements", t)
        }
    }

    fun clearPrecompute() {
        try {
            cache.evictAll()
        }
        catch (t: Throwable) {
            AnalyticsLogger.logErrorDetail("RawSqliteState.clearPrecompute", "Unable to clear precompute", t)
        }
    }

    fun getOpenDbs(): ArrayList<RawSqliteDatabase> = lock.withLock {
        openDBs.values.toCollection(ArrayList())
    }

    fun getAllDbNames(): Set<String> {
        // Reads preferences, not the in-memory maps, so it reflects only what persist has stored.
        val knownDbs = SearchBucket.values().mapNotNull { sharedPrefs.getString(it.toString(), null) }.toSet()
        val creativeDbs = BlueGreen.parseFiles(sharedPrefs.getStringSet(KEY_DB_NAMES, HashSet<String>())).map { it.suffix }
        return knownDbs + creativeDbs
    }

    fun resetCache() {
        cache.pruneCache()
    }

    /**
     * Adds the versions of every open DB to [payload] under "database_versions".
     */
    fun appendDatabaseVersions(payload: JSONObject) {
        // Unlike getDbInfoJson, a failure on any DB propagates and nothing is added to payload.
        lock.withLock {
            val array = JSONArray()
            openDBs.values.forEach {
                val versions = queryDb(it.namespace,
                                       "SELECT * FROM internal_versions",
                                       "",
                                       BindingResolver.DefaultBindings(),
                                       ResultMapper.PAIRS_TO_JSON_OBJECT,
                                       CancellationToken())
                array.put(JSONObject().put("db", it.namespace).put("versions", versions))
            }
            payload.put("database_versions", array)
        }
    }

    fun getDbInfoJson(): JSONObject {
        lock.withLock {
            val accum = HashMap<String, JSONObject>()
            // Builds one entry per DB listing every bucket it serves. A bucket mapped to a DB that
            // is not open makes getDb throw, and that bucket is skipped.
            tableToDb.forEach { (bucket, db) ->
                try {
                    // If queryDb throws, getOrPut stores nothing for this DB.
                    val inner = accum.getOrPut(db) {
                        val rows = queryDb(db,
                                           "SELECT * FROM internal_versions",
                                           "",
                                           BindingResolver.DefaultBindings(),
                                           ResultMapper.PAIRS_TO_JSON_OBJECT,
                                           CancellationToken())
                        JSONObject()
                            .put("serving_queries_for", JSONArray())
                            .put("versions", rows)
                            .put("db", db)
                    }
                    // accumulate appends to the existing JSONArray rather than replacing it.
                    inner.accumulate("serving_queries_for", bucket)
                } catch (c: BranchException.ReasonBranchException) {
                    return@forEach
                }
            }
            return JSONObject().put("dbs",
                                    JSONArray(accum.values))
        }
    }

    fun <T> queryDb(targetDb: String,
                    query: String,
                    params: String,
                    binder: BindingResolver,
                    accum: ResultMapper<*, T>,
                    cancellationSignal: CancellationToken): T {
        return getDb(targetDb).query(query, binder.resolveAll(params), accum, cancellationSignal)
    }

    /**
     * Runs [mainQuery] on [targetDb] through a [CachedQuery].
     */
    fun <T> queryCached(targetDb: String,
                        mainQuery: String,
                        params: String,
                        binder: BindingResolver,
                        accum: ResultMapper<*, T>,
                        cancellationSignal: CancellationToken,
                        setupTeardown: SetupTeardownData?,
                        preferCachedResult: Boolean): T {
        return CachedQuery(getDb(targetDb), mainQuery, params, setupTeardown)
            .query(binder, accum, cancellationSignal, preferCachedResult)
    }

    /**
     * Deletes the DBs that fail the integrity check or whose preload fails.
     *
     * @return false only if no DB was deleted and no DB names are recorded.
     */
    @Throws(IOException::class)
    fun checkIntegrity(): Boolean {
        val dbStatus: List<Pair<RawSqliteDatabase, Boolean>> = openDBs.values.map {
            it to it.isDatabaseIntegrityOk(storageMonitor)
        }
        val healthyDbs = applyLowRamSetting(dbStatus)
        val failedDbs = dbStatus.filter { !it.second }.map { it.first }
        // Failed DBs and DBs that passed but were not reported by the cache are both deleted.
        val dbsToTeardown = failedDbs.plus(healthyDbs)
        dbsToTeardown.forEach { teardown ->
            delete(teardown.namespace)
        }
        // delete has already persisted, so getAllDbNames reads the names left after the deletions
        // above.
        if (dbsToTeardown.isEmpty() && getAllDbNames().isEmpty()) {
            return false
        }
        val failedIntegrityDbs = failedDbs.map { it.name }.join()
        val schemaFailedDbs = healthyDbs.map { it.name }.join()
        val missingDbs = getAllDbNames().join()
        AnalyticsLogger.logMessage("RawSqliteState.wasCompromised",
                                   "DB RECOVERY: integrity check failed: $failedIntegrityDbs, preload query failed: " +
                                       "$schemaFailedDbs, missing dbs: $missingDbs")
        return true
    }

    /**
     * Runs [func] in a transaction on the writable handle of [db].
     *
     * @return the exception the transaction failed with, or null.
     */
    fun runTransaction(db: String, isExclusive: Boolean = false, func: (SQLiteDatabase) -> Unit): Exception? {
        val database = getDb(db).openHelper.writableDatabase
        // Returns the failure instead of throwing it. Errors that are not Exceptions are rethrown
        // after a best-effort rollback.
        try {
            if (isExclusive) database.beginTransaction() else database.beginTransactionNonExclusive()
            func(database)
            database.setTransactionSuccessful()
        } catch (x: Exception) {
            try {
                // beginTransaction may itself have failed, so only a transaction that is actually
                // open is ended. Ending it without setTransactionSuccessful rolls it back.
                if (database.isOpen && database.inTransaction()) {
                    database.endTransaction()
                }
                return x
            } catch (n: Exception) {
                // If the rollback fails, that exception is returned with the original one attached
                // as suppressed.
                n.addSuppressed(x)
                return n
            }
        } catch (t: Throwable) {
            try {
                if (database.isOpen && database.inTransaction()) {
                    database.endTransaction()
                }
            } catch (ignored: Exception) {
            }
            throw t
        }
        return try {
            // With the transaction marked successful, endTransaction commits; a commit failure is
            // returned.
            if (database.isOpen && database.inTransaction()) {
                database.endTransaction()
            }
            null
        } catch (e: Exception) {
            e
        }
    }

    companion object {
        /**
         * Preference key for the string set of stored DB filenames.
         */
        private const val KEY_DB_NAMES = "branch_internal_databases_raw"
    }
}

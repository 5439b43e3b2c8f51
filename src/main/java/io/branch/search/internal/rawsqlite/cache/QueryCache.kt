package io.branch.search.internal.rawsqlite.cache

import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.rawsqlite.RawSQLiteManager.SearchBucket
import io.branch.search.internal.rawsqlite.RawSqliteDatabase
import io.branch.search.internal.rawsqlite.ResultMapper
import io.branch.search.internal.rawsqlite.accum.SetupTeardownRowReader
import io.branch.search.internal.workflow.CancellationToken
import java.util.concurrent.ConcurrentHashMap

/**
 * Stores contextual info about SQL query statements in the cache, and prepares and maintains
 * them as well.
 */
internal class QueryCache(
    private val cacheQueries: Set<SearchBucket>,
    private val queryToDbName: (SearchBucket) -> String?,
    private val dbNameToFullName: (String) -> String?,
    private val setupTeardownTypeToDB: (SearchBucket) -> String?,
    private val getDb: (String) -> RawSqliteDatabase
) {
    /**
     * A concurrent map, so getEntry, evict and prune can run from different threads without
     * corrupting the map.
     */
    private val cache = ConcurrentHashMap<SearchBucket, CachedQuery>()

    /**
     * Builds a cache entry for a given query type.
     * Precondition: The query must have a mapped database.
     */
    private fun buildEntry(
        type: SearchBucket,
        permanent: Boolean,
        cancellationSignal: CancellationToken
    ): CachedQuery {
        // A bucket with no mapped database fails here rather than returning an empty entry.
        val db = queryToDbName(type).takeIf { it != null }
            ?: throw IllegalStateException("Can't find query($type) in shared prefs, db may have been deleted")

        val internalQueryDb = getDb(db)
        // If no row matches the id, queryString comes back null and the check below throws.
        val (queryString, bindingParams) = internalQueryDb.query(
            "SELECT query, binds FROM internal_queries WHERE id = ?",
            arrayOf(type.toString()),
            ResultMapper.FIRST_PAIR,
            cancellationSignal
        )

        checkNotNull(queryString) { "DB $db doesn't have the query" }

        // No setup/teardown database mapping means a plain entry with no setup data.
        val setupTeardownDb = setupTeardownTypeToDB(type) ?: return CachedQuery(
            internalQueryDb,
            queryString,
            bindingParams,
            null
        )

        // Setup and teardown
        val db2 = getDb(setupTeardownDb)
        // Setup and teardown rows may come from a different database than the query, but the entry
        // keeps only the query's database.
        val (setup, teardown) = db2.query(
            "SELECT * FROM internal_setup_teardown WHERE id = ?",
            arrayOf(type.toString()),
            SetupTeardownRowReader(),
            cancellationSignal
        )

        return CachedQuery(
            internalQueryDb,
            queryString,
            bindingParams,
            SetupTeardownData(setup, teardown)
        )
    }

    /**
     * Creates a new section of query in the cache and binds an existing SQL statement from the
     * databases to it.
     * Precondition: The query type must have a string representation in the internal query tables
     * in the databases.
     *
     * @throws IllegalStateException DBs or SQL statements not found in the databases to bind to.
     */
    private fun cacheQuery(queryType: SearchBucket, cancellationSignal: CancellationToken): CachedQuery {
        // Unlike getEntry, this always rebuilds and replaces any existing entry.
        val entry = buildEntry(queryType, cacheQueries.contains(queryType), cancellationSignal)
        cache[queryType] = entry
        return entry
    }

    /**
     * Hands the statements of all cached queries, grouped by database, to their backing databases
     * for precomputation.
     */
    fun flushToDatabases() {
        // Keys whose database mapping is now null are skipped. Each database gets the flattened
        // statements of all its entries at once.
        cache.entries.groupBy { (key, _) -> queryToDbName(key) }
            .forEach { (dbName, entries) ->
                dbName?.also {
                    getDb(it).also { database ->
                        database.precompute(
                            entries.map {
                                it.value.statements
                            }.flatten()
                        )
                    }
                }
            }
    }

    /**
     * Retrieves a cached query, building and caching it if it is not cached yet.
     * @throws IllegalStateException if the query's database is unknown or if the query doesn't exist
     * in the databases.
     */
    fun getEntry(queryType: SearchBucket, cancellationSignal: CancellationToken)
        = cache.getOrPut(queryType) { buildEntry(queryType, cacheQueries.contains(queryType), cancellationSignal) }

    /**
     * Evicts all the cached queries from the QueryCache.
     */
    fun evictAll() {
        // Only keys in cacheQueries are evicted; other cached entries stay.
        cacheQueries.forEach {
            evict(it)
        }
    }

    /**
     * Evicts a cached query from the QueryCache.
     */
    fun evict(queryType: SearchBucket) {
        // The entry's database is read before removal, because removing it drops the only
        // reference.
        cache[queryType]?.db?.precompute(emptyList<String>())
        cache.remove(queryType)
    }

    /**
     * Initializes the DB caches for all the cache queries
     * @return the DB names successfully cached, followed by the DB names without cache queries
     */
    fun initialize(dbNames: List<String>): List<String> {
        // Group the cache queries by the full name of their database
        val workingOn = cacheQueries.groupBy {
            // Keys are full names, so dbNames must hold full names to match. Queries with no
            // mapped database group under null and never match.
            queryToDbName(it)?.run(dbNameToFullName)
        }

        // Databases that have no cache queries linked to them
        val invalidQueries = dbNames.filter { !workingOn.containsKey(it) }
        // If any query of a database throws, that whole database is left out, though queries
        // cached before the failure stay in the cache.
        val workingOnSuccessfully = dbNames.mapNotNull {
            workingOn[it]?.let { queries ->
                it to queries
            }
        }.mapNotNull { (dbName, queryTypes) ->
            try {
                queryTypes.forEach {
                    // A fresh token, so initialization can't be cancelled by a caller.
                    cacheQuery(it, CancellationToken())
                }
                dbName // Success! We know that this database can be properly used for querying!
            } catch (e: Exception) {
                BranchLogger.error(LogCategory.Init, "Unable to initialize statements for $dbName - $queryTypes", e)
                null
            }
        } + invalidQueries

        // Hand the cached statements to the databases once initialization is done
        flushToDatabases()

        // For dbNames [A, B, C] where A succeeds, B fails and C has no cache queries, this returns
        // [A, C].
        return workingOnSuccessfully
    }

    /**
     * Prunes the query cache of any queries that are no longer needed in the application.
     */
    fun pruneCache() {
        // Cache only the queries that have a database mapped
        cacheQueries.filter {
            queryToDbName(it) != null
        }.forEach {
            // Rebuilds every mapped query even if already cached, re-reading it from its database.
            cacheQuery(it, CancellationToken())
        }

        // If a value exists in our cache but is not of the queries we need to permanently cache, we should
        // remove it so we don't leak memory
        cache.keys.filter {
            // filter copies the keys first, so removing from the map while looping is fine.
            !cacheQueries.contains(it)
        }.forEach {
            cache.remove(it)
        }

        // Hand the cached statements to the databases
        flushToDatabases()
    }
}

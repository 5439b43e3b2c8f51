/*
 * Runs scheduled SQL maintenance queries against every open database under a remote-configured
 * timeout, and records each run in an execution-history table. For each database it reads
 * transaction groups, and the first query of a group decides whether the whole group runs. A group
 * runs inside one namespace transaction, and cursor queries turn their rows into ping jobs.
 * Failures from the checks, the runs and the history writes all go into one shared error list, and
 * at the end a single randomly chosen error is logged and scheduled as an error ping.
 */
package io.branch.search.internal.rawsqlite

import android.content.ContentValues
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.analytics.AnalyticsLogger.logErrorWithExtras
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.rawsqlite.BindingResolver.DefaultBindings
import io.branch.search.internal.rawsqlite.accum.BOOLEAN_READER
import io.branch.search.internal.rawsqlite.accum.PingRowReader
import io.branch.search.internal.rawsqlite.accum.ScheduledQueryMapper
import io.branch.search.internal.services.JobSpec.ErrorPingJobSpec
import io.branch.search.internal.services.JobSpec.PingJobSpec
import io.branch.search.internal.services.JobSpec.ScheduledQueryJobSpec
import io.branch.search.internal.services.JobType
import io.branch.search.internal.util.TimeoutRunner
import io.requery.android.database.sqlite.SQLiteDatabase
import kotlin.random.Random

/**
 * Holds no state of its own beyond the two constructor values, so every call reads the current
 * open databases from state.
 */
internal class BundleUpdater(private val branch: BranchSearch, private val state: RawSqliteState) {

    companion object

    fun executeScheduledQueries() {
        val timeout: Long = branch.remoteConfig.scheduledQueriesTimeout
        // Every queryList call in the run gets the same signal, so the timeout can cut short work
        // that is in progress, but the shouldExecute check does not get it.
        TimeoutRunner.runWithTimeout(timeout) { signal ->
            val errors = mutableListOf<ErrorPingJobSpec>()
            for (key in state.getOpenDbs()) {
                // Each database can have multiple transaction groups
                val db = key.openHelper.readableDatabase
                val sql: String = ScheduledQueries.scheduledQueriesSql
                val groups = db.queryList(
                    sql,
                    null,
                    DefaultBindings(),
                    ScheduledQueryMapper(),
                    signal
                )
                for (group in groups) {
                    // Set up execution results
                    var results = mutableListOf<ScheduledQueryExecutionRecord>()
                    // These start at -1 and are overwritten as queries run, so after a failure
                    // they hold the id of the query that threw and the duration of the last query
                    // that finished. They stay at -1 if none finished.
                    var resultId = -1
                    var resultDuration = -1L

                    // Should we even execute this query?
                    if (!shouldExecuteTransactionGroup(group, key.openHelper.readableDatabase, errors)) continue
                    // A non-null result is treated as the transaction's failure. The history write
                    // below runs in a separate transaction, so it still happens after a failure.
                    val ex = state.runTransaction(key.namespace) {
                        for (query in group.scheduledQueries) {
                            // Run it
                            val start = System.currentTimeMillis()
                            resultId = query.queryId
                            // Cursor queries must return rows readable as pings, and each row
                            // schedules its own PingJobSpec with a fresh id. Other queries are run
                            // only for their side effects, with their bindings resolved up front.
                            if (query.usesCursor) {
                                it.queryList(
                                    query.query,
                                    query.bindings,
                                    DefaultBindings(),
                                    PingRowReader(query.queryId),
                                    signal
                                ).forEach { pingSpec ->
                                    branch.getLocalInterface().services.schedule(
                                        PingJobSpec(JobType.nextUnusedId(), pingSpec)
                                    )
                                }
                            } else {
                                it.execSQL(query.query, DefaultBindings().resolveAll(query.bindings))
                            }
                            resultDuration = System.currentTimeMillis() - start

                            // Append results
                            results.add(
                                ScheduledQueryExecutionRecord(
                                    query.queryId,
                                    System.currentTimeMillis(),
                                    resultDuration,
                                    null
                                )
                            )
                        }
                    }

                    // Transaction failed?
                    if (ex != null) {
                        // Append the result
                        BranchLogger.error(LogCategory.ScheduledJobRuns, "customTransaction ${key.namespace}", ex)
                        errors.add(
                            ErrorPingJobSpec(branch.remoteConfig, resultId, System.currentTimeMillis(), ex)
                        )
                        // Worked case: query 7 succeeds in 12 ms, then query 8 throws. Record 7 is
                        // rewritten to carry the exception's simple name, and a record (8, now,
                        // 12, name) is appended.
                        results = appendExecutionRecord(
                            results,
                            resultId,
                            resultDuration,
                            ex.javaClass.simpleName
                        )
                    }

                    // Save exec history
                    state.runTransaction(key.namespace) {
                        results.forEach { result ->
                            recordScheduledQueryExecution(it, result, errors)
                        }
                    }
                }
            }

            // Errors from all databases and groups are pooled, so only one error per run is
            // reported, even if several occurred.
            if (errors.isNotEmpty()) {
                // Pick a random one
                val randomError = errors[Random(System.currentTimeMillis()).nextInt(errors.size)]
                logErrorWithExtras(
                    "ScheduledQueryManager.executeScheduledQueries",
                    null,
                    randomError.exception,
                    mapOf(
                        "query_id" to randomError.id.toString()
                    )
                )
                branch.getLocalInterface().services.schedule(randomError)
            }
        }
    }

    private fun appendExecutionRecord(
        records: List<ScheduledQueryExecutionRecord>,
        queryId: Int,
        duration: Long,
        error: String?
    ): MutableList<ScheduledQueryExecutionRecord> {
        // Records are rebuilt rather than edited, so every record of the failed group carries the
        // same error name.
        return records.map {
            ScheduledQueryExecutionRecord(
                it.queryId,
                it.timestamp,
                it.duration,
                error
            )
        }.toMutableList().apply {
            add(
                ScheduledQueryExecutionRecord(
                    queryId,
                    System.currentTimeMillis(),
                    duration,
                    error
                )
            )
        }
    }

    fun schedule() {
        val jobSpec = ScheduledQueryJobSpec(3600000L)

        // The lambda is true only when getJobInfoById finds no job with this spec's id.
        branch.getLocalInterface().services.schedule(jobSpec) {
            getJobInfoById(jobSpec.jobId) == null
        }
    }

    private fun shouldExecuteTransactionGroup(
        group: ScheduledQueryTransactionGroup,
        database: SQLiteDatabase,
        errors: MutableList<ErrorPingJobSpec>
    ): Boolean {
        // Only the first query's check governs the group, and an empty list gives false.
        return group.scheduledQueries.getOrNull(0)?.let {
            shouldExecute(it, database, errors)
        } ?: false
    }

    private fun shouldExecute(
        query: ScheduledQuery,
        database: SQLiteDatabase,
        errors: MutableList<ErrorPingJobSpec>
    ): Boolean {
        return try {
            // BOOLEAN_READER makes the call return a Boolean directly. Any exception becomes
            // false, so a broken check skips the group rather than aborting the run.
            database.queryList(
                query.shouldExecuteNowQuery,
                query.shouldExecuteNowQueryBindings,
                DefaultBindings(),
                BOOLEAN_READER
            )
        } catch (e: Exception) {
            logErrorWithExtras(
                "ScheduledQueryManager.shouldExecute",
                null,
                e,
                mapOf(
                    "query_id" to query.queryId.toString()
                )
            )
            errors.add(
                ErrorPingJobSpec(branch.remoteConfig, query.queryId, System.currentTimeMillis(), e)
            )
            false
        }
    }

    private fun recordScheduledQueryExecution(
        database: SQLiteDatabase,
        record: ScheduledQueryExecutionRecord,
        errors: MutableList<ErrorPingJobSpec>
    ) {
        try {
            // A successful run stores a null error column, so only failures carry an error value.
            val cv = ContentValues()
            cv.put("query_id", record.queryId)
            cv.put("timestamp", record.timestamp)
            cv.put("duration", record.duration)
            cv.put("error", record.error)
            database.insert("scheduled_query_execution_history", null, cv)
        } catch (e: Exception) {
            logErrorWithExtras(
                "ScheduledQueryManager.recordScheduledQueryExecution",
                null,
                e,
                mapOf(
                    "query_id" to record.queryId.toString()
                )
            )
            errors.add(
                ErrorPingJobSpec(
                    branch.remoteConfig,
                    record.queryId,
                    System.currentTimeMillis(),
                    e
                )
            )
        }
    }
}

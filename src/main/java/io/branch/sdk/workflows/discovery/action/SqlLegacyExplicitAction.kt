/*
 * Runs a cached SQL query as a workflow step. It reads its arguments from the WorkflowContext,
 * groups and orders any setup/teardown rows, and runs the query through
 * CachedSqlQueryAction.doQuery. Unless skipAnalytics is true, it then reports timing and outcome
 * through recordAnalytics. A failed query comes back as null rather than as an exception.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.search.internal.workflow.action.CachedSqlQueryAction
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep
import app.metrics2.CacheRequest

internal class SqlLegacyExplicitAction(private val searchAction: CachedSqlQueryAction) : WorkflowStep {
    companion object{
        private const val LEGACY_SQL_SCRIPT_ACTION_NAME = "SqlLegacyExplicitAction"
    }

    override val name: String
        get() = LEGACY_SQL_SCRIPT_ACTION_NAME

    /**
     * A missing or non-String targetDatabase or statement throws before any query runs. params,
     * bindMap and readOnly fall back to an empty string, an empty map and false.
     */
    override suspend fun execute(context: WorkflowContext): Any? {

        // argument mapping
        val targetDatabase: String = context.resolve("targetDatabase") as? String
            ?: throw IllegalArgumentException("Required argument 'targetDatabase' returned null")
        val statement: String = context.resolve("statement") as? String
            ?: throw IllegalArgumentException("Required argument 'statement' returned null")

        val params: String = context.resolve("params") as? String ?: ""

        // type erasure hurts
        @Suppress("UNCHECKED_CAST")
        val bindMap: Map<String, String?> = context.resolve("bindMap") as? Map<String, String?> ?: emptyMap<String, String?>()

        val setupTeardown = readSetupTeardownData(context)

        var request: CacheRequest? = setupTeardown as CacheRequest?
        val signal = context.resolve("signal")

        val readOnly: Boolean = context.resolve("readOnly") as? Boolean ?: false

        // The start time is taken just before doQuery, so the recorded span covers the query call.
        val startTime = System.currentTimeMillis()

        val out = runCatching { searchAction.doQuery(targetDatabase,
                                                     statement,
                                                     params,
                                                     bindMap,
                                                     request,
                                                     signal,
                                                     readOnly) }

        // The outcome is captured before the skipAnalytics branch. ex holds only the failure's
        // message, or null on success.
        val (success, ex) = out.isSuccess to out.exceptionOrNull()?.message

        // Only an exact Boolean true skips analytics, so a missing or non-Boolean value still
        // leads to a recording.
        if(context.resolve("skipAnalytics") as? Boolean == true) {
            return if(out.isFailure) null else out.getOrThrow()
        }

        val endTime = System.currentTimeMillis()
        val id: String = context.resolve("requestId") as? String ?: "unspecified"

        val api: String = context.resolve("api") as? String ?: "unspecified"

        searchAction.recordAnalytics(
            ApiCallAnalyticsImpl(
                startTime = startTime,
                endTime = endTime,
                success = success,
                requestId = id,
                api = api,
                exception = ex
            )
        )

        // A failed query yields null, so a caller cannot tell a failure from a query that returned
        // null.
        return if(out.isFailure) null else out.getOrThrow()
    }

    /**
     * Returns null when setupTeardownData is absent, not a List, or empty. Each element must be a
     * map with query, phase and order entries, and getValue throws if one is missing. Rows are
     * split by isSetup: setup rows sort ascending by order and teardown rows descending. For
     * example, orders 1, 3, 2 become setup 1, 2, 3 and teardown 3, 2, 1.
     */
    private suspend fun readSetupTeardownData(context: WorkflowContext): Any? {
        // Load query metadata from map-like context
        return (context.resolve("setupTeardownData") as? List<*>)?.let{ names ->

            val out = names.map {
                @Suppress("UNCHECKED_CAST")
                val entry = it as Map<String, Any?>
                val query = entry.getValue("query") as String
                val phase = entry.getValue("phase") as String
                /* order values are stored as Long */
                val order = (entry.getValue("order") as Long).toInt()

                // A repeatedBinds value names a key into the context's repeatedBinds map. That map
                // is required only when such a key is present, and if it is missing an
                // IllegalArgumentException is thrown.
                val repeatedBindsKey = entry["repeatedBinds"] as? String
                // repeated binds are pulled in from context
                val list = repeatedBindsKey?.let{
                    val mp = context.resolve("repeatedBinds") as? Map<*, *>
                        ?: throw IllegalArgumentException("Required argument 'repeatedBinds' returned null")
                    mp[repeatedBindsKey] as List<*>?
                }


                val binds = entry["binds"] as? String ?: ""

                SetupTeardownRowWrapper(
                    phase,
                    order,
                    query,
                    binds,
                    bindingPayload = list
                )
            }

            if (out.isEmpty()) null
            else SetupTeardownDataWrapper(
                setup = out.filter { it.isSetup }
                    .sortedWith(compareBy { it.order }),
                teardown = out.filter { !it.isSetup }
                    .sortedWith(compareByDescending { it.order })
            )
        }
    }
}

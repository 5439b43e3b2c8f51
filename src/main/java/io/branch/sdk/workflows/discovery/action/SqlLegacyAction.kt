/*
 * Reads query arguments from the workflow context, runs them through the delegate's doQuery, then
 * reports timing and outcome through the same delegate's recordAnalytics before returning the
 * query value. Errors from doQuery are caught, so analytics is recorded on both success and
 * failure. Failures during argument resolution are not caught and skip analytics.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.QueryDelegate
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep
import kotlin.collections.emptyMap
import pending.PendingResult

class SqlLegacyAction(@JvmField val delegate: QueryDelegate) : WorkflowStep {

    override val name: String
        get() = "SqlLegacyAction"

    override suspend fun execute(context: WorkflowContext): Any? {

        // 1. Resolve Arguments
        val action = context.resolve("queryType") as? String
            ?: throw IllegalArgumentException("Required argument 'queryType' returned null")

        @Suppress("UNCHECKED_CAST")
        val bindMap = context.resolve("bindMap") as? Map<String, String?> ?: emptyMap()

        // Handle the repeated binding payload (List<Object>)
        val repeatBinds = context.resolve("repeatBinds") as? Boolean
        // The payload key is read and required only when repeatBinds is exactly true; false or
        // missing leaves the payload null.
        val repeatedBindingPayload: List<Any>? = if (repeatBinds == true) {
            @Suppress("UNCHECKED_CAST")
            context.resolve("repeatedBindingPayload") as? List<Any>
                ?: throw IllegalArgumentException("Required argument 'repeatedBindingPayload' returned null")
        } else null

        // 2. Resolve Signals & Flags
        val signal = context.resolve("signal") as? PendingResult
        // Defaults to false when missing or not a Boolean; likewise queryTimeout below is null
        // unless the stored value is a Long, so an Int resolves to null.
        val readOnly = context.resolve("readOnly") as? Boolean ?: false

        // 3. Resolve Timeout (Long)
        val queryTimeout: Long? = context.resolve("queryTimeout") as? Long

        // =================================================================================
        // EXECUTION
        // =================================================================================

        val startTimeMs = System.currentTimeMillis()

        // Call the delegate in a try-catch block to handle errors gracefully
        val result = runCatching {
            delegate.doQuery(
                action,
                bindMap,
                repeatedBindingPayload,
                signal,
                readOnly,
                queryTimeout
            )
        }

        // On failure, message is still null if the exception carries no message.
        val (success, message) = result.isSuccess to result.exceptionOrNull()?.message
        // The end time is taken before the tracking IDs are resolved, so the duration covers only
        // the query.
        val endTimeMs = System.currentTimeMillis()

        // Resolve tracking IDs from context if available (Optional)
        // If not present, we use defaults
        val requestId = context.resolve("requestId") as? String ?: "unspecified"
        // With no api value, queryType is used, e.g. queryType "search" gives api "search".
        val apiName = context.resolve("api") as? String ?: action

        delegate.recordAnalytics(
            ApiCallAnalyticsImpl(
                startTime = startTimeMs,
                endTime = endTimeMs,
                success = success,
                requestId = requestId,
                api = apiName,
                exception = message
            )
        )

        // A failed query and a query that returned null both yield null here.
        return result.getOrNull()
    }
}

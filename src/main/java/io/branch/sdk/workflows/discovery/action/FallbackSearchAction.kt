/*
 * Runs a local app search as a workflow step. doWork reads the query from the context and keeps
 * the delegate's launchable apps whose name the matcher accepts. It then fetches shortcuts for
 * those apps and nests each shortcut map under its app by package and user. execute wraps doWork,
 * times it and sends one analytics record per call whether it succeeded or failed.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.search.internal.workflow.action.AppDelegate
import io.branch.sdk.workflows.discovery.EntityFactory
import io.branch.sdk.workflows.discovery.TokenMatcher
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

/**
 * Searches the launchable apps matching the query and attaches their shortcuts,
 * recording analytics for the local search.
 */
internal class FallbackSearchAction(
    private val delegate: AppDelegate
) : WorkflowStep {

    /**
     * One matcher is built per action instance and reused for every app on every call.
     */
    private val matcher: TokenMatcher = TokenMatcher(EntityFactory(3), EntityFactory(2))

    override val name: String = "FallbackSearchAction"

    override suspend fun execute(context: WorkflowContext): Any {
        val start = System.currentTimeMillis()
        val result = runCatching { doWork(context) }
        // The failure message, or null on success, becomes the exception field of the analytics
        // record.
        val (success, message) = result.isSuccess to result.exceptionOrNull()?.message
        val end = System.currentTimeMillis()
        // The request id is "unspecified" when the context has no String under "requestId".
        delegate.recordAnalytics(
            ApiCallAnalyticsImpl(
                startTime = start,
                endTime = end,
                success = success,
                requestId = (context.resolve("requestId") as? String ?: "unspecified"),
                api = "local_search",
                exception = message
            )
        )
        // A failed search returns an empty list instead of throwing, so the error is visible only
        // in the analytics record.
        return result.getOrNull() ?: emptyList<Any>()
    }

    suspend fun doWork(context: WorkflowContext): List<Map<String, Any?>> {
        // A missing or non-String query fails here, and execute turns that failure into an empty
        // result.
        val query = context.resolve("query") as? String ?: throw IllegalArgumentException("Required argument 'query' returned null")
        val apps = mutableListOf<PseudoLocalPackage>()
        delegate.launchableApps().forEach {
            if (matcher.matches(it.name, query)) {
                apps.add(it)
            }
        }
        return delegate.shortcutsFor(apps)
            .map {
                mapOf<String, Any?>(
                    "name" to it.name,
                    "userId" to it.userId,
                    "linking" to it.linking,
                    "entityId" to it.shortcutId,
                    "packageName" to it.packageName
                )
            }
            .groupBy {
                // The casts need a String package and a Long user on every shortcut; anything else
                // throws inside runCatching and empties the whole result.
                val pkg = it["packageName"] as String
                val user = it["userId"] as Long
                pkg to user
            }.let { grouped ->
                apps.map {
                    // Apps with no shortcuts get an empty entities list; an app with two shortcuts
                    // for the same package and user gets both maps, in shortcutsFor order.
                    val mappedEntities = grouped[it.packageName to it.userId] ?: emptyList()
                    // The app-level linking is a JSON array string built by interpolation, with
                    // the package quoted and the user id written as a bare number.
                    mapOf(
                        "name" to it.name,
                        "packageName" to it.packageName,
                        "userId" to it.userId,
                        "entities" to mappedEntities,
                        "linking" to "[{\"@type\":\"app\", \"package\": \"${it.packageName}\", \"user\": ${it.userId}}]"
                    )
                }
            }
    }
}

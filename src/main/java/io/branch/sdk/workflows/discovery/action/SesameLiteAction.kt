/*
 * A workflow step that reads its arguments from the WorkflowContext and uses the "api" argument to
 * choose a search or a zero-state query on the SearchDelegate, then returns the resulting list.
 * execute times the query and turns any failure into an empty result. It then reports one
 * analytics record per call through the same delegate. search and zeroState each read their own
 * arguments, fill optional ones with defaults and throw IllegalArgumentException for required
 * ones, which execute captures.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.SearchDelegate
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class SesameLiteAction(
    private val delegate: SearchDelegate
) : WorkflowStep {
    override suspend fun execute(context: WorkflowContext): Any? {
        // A missing or non-String "api" throws here, before timing starts, so no analytics record
        // is made and the exception reaches the caller.
        val api = context.resolve("api") as? String
            ?: throw IllegalArgumentException("Required argument 'api' returned null")
        // Numeric arguments must arrive as Long; any other numeric type makes the safe cast yield
        // null. This value is used only to judge success below.
        val resultCount = (context.resolve("max") as? Long)?.toInt()
        val requestId = context.resolve("requestId") as? String ?: "unspecified"

        val start = System.currentTimeMillis()
        // runCatching also captures the helpers' missing-argument exceptions. An unrecognised api
        // value yields an empty list that counts as a success.
        val entities = runCatching {
            when (api) {
                "search" -> search(context)
                "zero_state" -> zeroState(context)
                else -> emptyList()
            }
        }
        val end = System.currentTimeMillis()
        val results = entities.getOrNull() ?: emptyList<Any>()
        val returnCount = results.count()
        // An empty successful result still counts as a failure when entities were requested
        val success = if (entities.isSuccess && returnCount == 0 && (resultCount ?: 0) > 0) {
            false to "Requested entity count not filled"
        } else {
            // On failure, the exception's simple class name is reported. For example, max=5 with
            // zero results gives (false, "Requested entity count not filled"), while zero results
            // with max absent or 0 gives (true, null).
            entities.isSuccess to entities.exceptionOrNull()?.javaClass?.simpleName
        }

        delegate.recordAnalytics(
            ApiCallAnalyticsImpl(
                startTime = start,
                endTime = end,
                success = success.first,
                requestId = requestId,
                api = api,
                exception = success.second
            )
        )

        return results
    }

    private suspend fun search(context: WorkflowContext): List<Any?> {
        val query: String = context.resolve("query") as? String
            ?: throw IllegalArgumentException("Required argument 'query' returned null")
        val packageName: String? = context.resolve("packageName") as? String
        val types: List<String> =
            context.resolve("types") as? List<String> ?: listOf(
                "CONTACT",
                "ALL_CONTACT_ACTIONS",
                "LINK",
                "LINK_SHORTCUT_INFO",
                "LINK_NAVIGATION",
                "LINK_BRANCH_NAVIGATION"
            )
        // Unlike zeroState, search treats max as optional and defaults it to 100.
        val maxResultCount: Int = (context.resolve("max") as? Long)?.toInt() ?: 100
        val userId: Long = context.resolve("userId") as? Long ?: -1L
        val matchingType: String = context.resolve("matchingType") as? String ?: "MULTI_PREFIX"
        val useSearchMoreWebFallback: Boolean =
            context.resolve("useSearchMoreWebFallback") as? Boolean ?: true
        val useTypoMatching: Boolean = context.resolve("useTypoMatching") as? Boolean ?: true
        val maxUsageTimeCount: Int = (context.resolve("maxUsageTimeCount") as? Long)?.toInt() ?: -1
        val searchMore: Boolean = context.resolve("searchMore") as? Boolean ?: false
        // The searchMore path passes only query, types, the web fallback flag and userId, so
        // matchingType, packageName, max, typo matching and maxUsageTimeCount have no effect
        // there.
        return if (searchMore) {
            delegate.doSearchMore(query, types, useSearchMoreWebFallback, userId) as List<Any?>
        } else {
            delegate.doSearch(
                matchingType,
                query,
                packageName,
                types,
                useTypoMatching,
                maxResultCount,
                userId,
                maxUsageTimeCount
            ) as List<Any?>
        }
    }

    private suspend fun zeroState(context: WorkflowContext): List<Any?> {
        val groupId: String? = context.resolve("groupId") as? String
        // types has no default here, unlike in search, so a missing list fails the whole call.
        val types: List<String> =
            context.resolve("types") as? List<String>
                ?: throw IllegalArgumentException("Required argument 'types' returned null")
        // Long.toInt keeps only the low 32 bits, so a max beyond Int range reaches the delegate as
        // a different number.
        val maxResultCount: Long = (context.resolve("max") as? Long)
            ?: throw IllegalArgumentException("Required argument 'max' returned null")
        val userId = context.resolve("userId") as? Long ?: -1L
        val maxUsageTimeCount: Int = (context.resolve("maxUsageTimeCount") as? Long)?.toInt() ?: -1
        val maxViewCountClicked: Int = (context.resolve("maxViewCountClicked") as? Long)?.toInt() ?: -1
        val maxViewCountUnclicked: Int =
            (context.resolve("maxViewCountUnclicked") as? Long)?.toInt() ?: -1
        val isShortcut: Boolean = context.resolve("isShortcut") as? Boolean ?: false
        // A missing fallbacks list is passed to the delegate as an empty list rather than null.
        val fallbacks: List<String>? = context.resolve("fallbacks") as? List<String>
        return delegate.doZeroState(
            groupId,
            types,
            maxResultCount.toInt(),
            userId,
            maxUsageTimeCount,
            maxViewCountClicked,
            maxViewCountUnclicked,
            isShortcut,
            fallbacks ?: emptyList()
        ) as List<Any?>
    }

    override val name: String
        get() = "SesameLiteAction"
}

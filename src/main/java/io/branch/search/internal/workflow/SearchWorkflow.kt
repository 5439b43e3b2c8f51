/*
 * Runs three kinds of discovery request (search, autosuggest and zero state) through a shared
 * DiscoveryWorkflowsBase and turns its containers into BranchContainer lists for the UI. Each
 * runner builds request parameters, an HttpResponse2 and a ResultCollector whose request id is
 * stored in the caller's extras through PrefsStore, then calls the discovery workflow. Search and
 * zero state bound that call with a configured timeout, and fall back to the local data source
 * when it times out or returns no useful app containers. If the data source in turn yields nothing
 * or throws, installed launchable apps from PackageManager and LauncherApps are used instead, but
 * only while the storage monitor is not running. Async traces opened at the start of search and
 * zero state are closed on every return path shown, including the validation error path.
 */
package io.branch.search.internal.workflow

import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.Process
import io.branch.sdk.workflows.discovery.DiscoveryWorkflowsBase
import io.branch.sdk.workflows.discovery.HttpResponse2
import io.branch.sdk.workflows.discovery.ResultCollector
import io.branch.sdk.workflows.discovery.normalizer.TextNormalizer
import io.branch.search.internal.Analytics
import io.branch.search.internal.AutoSuggestRequest
import io.branch.search.internal.CompositeSearchRequest
import io.branch.search.internal.LauncherActivityPicker
import io.branch.search.internal.LinksRequest
import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.beginAsyncTrace
import io.branch.search.internal.endAsyncTrace
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.context.SearchContext
import io.branch.search.internal.interfaces.LocalCallTracker
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.logger.api.Stopwatch
import io.branch.search.internal.multiprocess.PrefsStore
import io.branch.search.internal.ui.ContainerImpl
import io.branch.search.internal.ui.toContainer
import io.branch.search.internal.ui.SearchResultType
import io.branch.search.internal.ui.resolve
import io.branch.search.internal.util.toMap
import io.branch.search.ui.AppEntityFactory
import io.branch.search.ui.BranchContainer
import io.branch.search.ui.BranchEntity
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.cancellation.CancellationException

/**
 * Channel for searching.
 */
internal class SearchWorkflow(
    private val discoveryWorkflows: DiscoveryWorkflowsBase
) : AutosuggestRunner {

    /**
     * Search entry point; the result is either the discovery containers, the local fallback alone
     * (on timeout), or the local fallback placed in front of the discovery containers.
     */
    override suspend fun runAutosuggest(context: SearchContext, request: CompositeSearchRequest, token: CancellationToken, extras: Any?): List<BranchContainer<*>> {
        val latencyMetric = Stopwatch(LogCategory.Latency, BranchLogger)
        val tag = "Workflow local_search"

        // Every return below calls endAsyncTrace with this same name, so a new early return must
        // do the same to keep the trace balanced.
        beginAsyncTrace("BncSearchWorkflow")

        // A null or empty query skips discovery entirely and returns an empty list without
        // touching PrefsStore or the data source.
        if (request.query.isNullOrEmpty()) {
            val results = listOf<BranchContainer<*>>()
            endAsyncTrace("BncSearchWorkflow")
            latencyMetric.logElapsed(tag)
            return results
        }

        // The same parameter map feeds both the HttpResponse2 and the ResultCollector, so both see
        // identical request data.
        val params = request.request.toJson().toMap()
        val httpResponse = HttpResponse2(
            request.request.query,
            request.request.normalizedQuery,
            params
        )

        val resultCollector = ResultCollector(
            params = params,
            adapterName = "local_search",
            rtypes = 24,
            sessionId = Analytics.getSessionId()
        )

        // The collector's request id is written into the caller's extras so later work for this
        // request can be correlated with it; the same id is passed to the local fallback below.
        PrefsStore.put(
            extras = extras,
            key = "requestId",
            value = resultCollector.requestId
        )

        // The budget is the base timeout scaled for local search, for example 500 ms times a scale
        // of 2 gives 1000; when it runs out, withTimeoutOrNull cancels the block and yields null.
        val uiContainers = withTimeoutOrNull(context.configuration.searchConfig.timeoutMillis.times(context.configuration.searchConfig.localSearchScale).toLong()) {
            @Suppress("DEPRECATION")
            discoveryWorkflows.searchInternal(
                resultCollector,
                httpResponse,
                toDiscoveryCancellation(token)
            )
        }

        // A null result means the discovery call did not finish in time, so the local data source
        // answers alone.
        if (uiContainers == null) {
            val results = localSearchWithFallback(context, request, token, resultCollector.requestId)
            endAsyncTrace("BncSearchWorkflow")
            return results
        }

        val latencyContainers = uiContainers.containers.map { discoveryContainer ->
            discoveryContainer.toContainer(context.contextDelegate)
        }
        // Only a non-empty app_search container counts; an empty one does not stop the fallback.
        val containsAppSearch = latencyContainers.any { it.containerType == "app_search" && it.content.isNotEmpty() }
        // When discovery asks for an app fallback and produced no app results, local results are
        // placed before the discovery containers; otherwise the discovery containers are returned
        // as is.
        val results = if (uiContainers.doFallbackForApps && !containsAppSearch) {
            localSearchWithFallback(context, request, token, resultCollector.requestId) + latencyContainers
        } else {
            latencyContainers
        }
        endAsyncTrace("BncSearchWorkflow")
        latencyMetric.logElapsed(tag)
        return results
    }

    /**
     * Runs the local search on the data source; when it yields nothing or fails and storage is
     * available, falls back to the installed apps matching the query.
     *
     * @param request The original search request.
     * @param token A [CancellationToken] instance.
     */
    private suspend fun localSearchWithFallback(context: SearchContext, request: CompositeSearchRequest, token: CancellationToken, requestId: String): List<BranchContainer<*>> {
        // The virtual request tags the local work as local_search with the shared request id, so
        // analytics for the fallback join the original request.
        val virtualRequest = VirtualRequest(
            request.request,
            "local_search",
            "app",
            "local_search",
            requestId,
            false
        )

        val t0 = System.currentTimeMillis()
        return try {
            // With async enabled the data source returns finished containers, tracked as SSML;
            // otherwise raw items are collected, tracked as FALLBACK, and ranked into containers
            // by the UI config resolver.
            val containers = if (context.configuration.searchConfig.isAsyncEnabled) {
                val bncContainers = context.dataSource.handleRequest(context, request.request, virtualRequest, token) as List<BranchContainer<*>>
                val t1 = System.currentTimeMillis()
                LocalCallTracker.trackLocalCall(t0, t1, bncContainers.isNotEmpty(), "SSML", requestId, "local_search", context.analytics, null)
                bncContainers
            } else {
                val items = context.dataSource.collectItems(request.request, virtualRequest, token)
                val t1 = System.currentTimeMillis()
                LocalCallTracker.trackLocalCall(t0, t1, items.isNotEmpty(), "FALLBACK", requestId, "local_search", context.analytics, null)
                context.configuration.searchConfig.uiConfig.resolve(context, items as List<SearchResultEntity>, virtualRequest, SearchResultType.LocalSearch, skipRanking = false)
            }
            // The virtual request is finished before the installed-apps fallback, so that fallback
            // is not part of its timing.
            virtualRequest.finish()
            // Installed apps are only consulted when storage is available (the disk-full monitor
            // is not running); otherwise an empty result stays empty.
            containers.ifEmpty {
                if (!context.storageMonitor.isRunning) {
                    localSearchResults(context, request)
                } else {
                    emptyList()
                }
            }
        } catch (failure: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of being
            // turned into a fallback result.
            if (failure is CancellationException) throw failure
            // Other failures are replaced by installed apps only when storage is available;
            // otherwise the original error reaches the caller.
            if (!context.storageMonitor.isRunning) {
                return localSearchResults(context, request)
            }
            throw failure
        }
    }

    /**
     * Load a list of [BranchEntity.App] items whose title starts with the query.
     *
     * @param request The search request.
     */
    private fun loadAppsMatchingQuery(context: SearchContext, request: CompositeSearchRequest): List<BranchEntity.App> {
        val packageManager = context.contextDelegate.context.packageManager
        val launcherApps = context.contextDelegate.context.getSystemService(LauncherApps::class.java)

        // Only packages with a launch intent are kept, so services and libraries without a
        // launcher entry never appear.
        val infos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        // Handle of the current user.
        val currentUserHandle = Process.myUserHandle()
        return infos
            .filter { packageManager.getLaunchIntentForPackage(it.packageName) != null }
            .mapNotNull {
                try {
                    // Each app resolves its launcher activity for the current user; an exception
                    // here drops just that app, after logging it, rather than the whole list.
                    val activities = launcherApps.getActivityList(it.packageName, currentUserHandle)
                    val resolveInfo = LauncherActivityPicker.pick(activities)
                    val componentName = resolveInfo.componentName
                    val label = resolveInfo.label.toString()
                    return@mapNotNull AppEntityFactory.createSuggestedApp(
                        label,
                        currentUserHandle,
                        componentName
                    )
                } catch (ex: Throwable) {
                    BranchLogger.error("Unknown exception", "ex: ${ex.localizedMessage}", ex)
                    null
                }
            }
            .filter { it.titleText.toString().startsWith(request.query, ignoreCase = true) }
            .sortedWith { a, b -> compareAppsByQuery(request, a, b) }
    }

    /**
     * Autosuggest path; unlike search and zero state it opens no async trace, sets no timeout and
     * has no local fallback, so the discovery call runs until it returns or the token cancels it.
     */
    override suspend fun runAutosuggest(context: SearchContext, request: AutoSuggestRequest, token: CancellationToken, extras: Any?): List<BranchContainer<*>> {
        val latencyMetric = Stopwatch(LogCategory.Latency, BranchLogger)
        val tag = "Workflow autosuggest"

        if (request.query.isNullOrEmpty()) {
            latencyMetric.logElapsed(tag)
            return emptyList()
        }

        val params = request.toJson().toMap()
        // The normalized query is computed here with TextNormalizer, whereas the search path takes
        // it from the request.
        val httpResponse = HttpResponse2(
            request.query,
            TextNormalizer.normalize(request.query, true),
            params
        )

        val resultCollector = ResultCollector(
            params = params,
            adapterName = "autosuggest",
            rtypes = 56,
            sessionId = Analytics.getSessionId()
        )

        PrefsStore.put(
            extras = extras,
            key = "requestId",
            value = resultCollector.requestId
        )

        @Suppress("DEPRECATION")
        val uiContainers = discoveryWorkflows.autosuggestInternal(
            resultCollector,
            httpResponse,
            toDiscoveryCancellation(token)
        )

        val results = uiContainers.containers.map { discoveryContainer ->
            discoveryContainer.toContainer(context.contextDelegate)
        }

        latencyMetric.logElapsed(tag)
        return results
    }

    /**
     * Zero-state entry point, used when there is no query; it sizes the app and link grids from
     * the request's row and count limits.
     */
    override suspend fun runAutosuggest(context: SearchContext, request: LinksRequest, token: CancellationToken, extras: Any?): List<BranchContainer<*>> {
        val latencyMetric = Stopwatch(LogCategory.Latency, BranchLogger)
        val tag = "Workflow zero_state"

        beginAsyncTrace("BncZeroStateWorkflow")

        // Totals are rows times items per row, for example 2 rows of 4 apps give 8 app slots.
        val totalSaItems = request.appCountLimit * request.appRowLimit
        val totalSlItems = request.linkCountLimit * request.linkRowLimit

        // validate returns a throwable when the request is invalid; the failure is logged with the
        // computed totals and the trace is closed before it is thrown.
        request.validate(context)?.run {
            context.analytics.logMessage(
                "DiscoveryWorkflows",
                "Invalid zero state request for " + totalSaItems + " apps and " + totalSlItems + " links"
            )
            endAsyncTrace("BncZeroStateWorkflow")
            throw this
        }

        // Map addition lets these grid entries replace any same-named keys coming from the
        // request's JSON.
        val params = request.toJson().toMap() + mapOf(
            "user_id" to request.requestId,
            "sa_row_count" to request.appRowLimit,
            "sa_row_size" to request.appCountLimit,
            "sl_row_count" to request.linkRowLimit,
            "sl_row_size" to request.linkCountLimit,
            "sa_total_items" to totalSaItems,
            "sl_total_items" to totalSlItems,
        )

        // Zero state has no text, so both query fields are null and only the parameters carry the
        // request.
        val httpResponse = HttpResponse2(
            query = null,
            normalizedQuery = null,
            requestData = params,
        )

        val resultCollector = ResultCollector(
            params = params,
            adapterName = "zero_state",
            rtypes = 24,
            sessionId = Analytics.getSessionId()
        )

        PrefsStore.put(
            extras = extras,
            key = "requestId",
            value = resultCollector.requestId
        )

        // Same timeout scheme as search but scaled by the zero-state factor; null again means the
        // time ran out.
        val zeroMilli = withTimeoutOrNull(context.configuration.searchConfig.timeoutMillis.times(context.configuration.searchConfig.zeroStateScale).toLong()) {
            @Suppress("DEPRECATION")
            discoveryWorkflows.zerostateInternal(
                resultCollector,
                httpResponse,
                toDiscoveryCancellation(token)
            )
        }

        // On timeout the local zero-state sources answer alone.
        if (zeroMilli == null) {
            val results = fetchZeroStateResults(context, request, token, resultCollector.requestId, totalSaItems, totalSlItems)
            endAsyncTrace("BncZeroStateWorkflow")
            return results
        }

        BranchLogger.info("Zero state got $zeroMilli")

        val latencyContainers = zeroMilli.containers.map { discoveryContainer ->
            discoveryContainer.toContainer(context.contextDelegate)
        }
        val containsZeroState = latencyContainers.any { it.containerType == "app_search" && it.content.isNotEmpty() }
        val containsSuggestedApps = latencyContainers.any { it.containerType == "suggested_apps" && it.content.isNotEmpty() }

        // Discovery results are kept when they hold a non-empty app_search or suggested_apps
        // container; otherwise the local results replace them entirely rather than being
        // prepended.
        val results: List<BranchContainer<*>> = if (!containsZeroState && !containsSuggestedApps) {
            fetchZeroStateResults(context, request, token, resultCollector.requestId, totalSaItems, totalSlItems)
        } else latencyContainers

        endAsyncTrace("BncZeroStateWorkflow")
        latencyMetric.logElapsed(tag)
        return results
    }

    /**
     * Asks the data source for zero-state containers limited to the app and link totals, then
     * falls back to installed apps on an empty result or a failure while storage is available.
     */
    private suspend fun fetchZeroStateResults(context: SearchContext, request: LinksRequest, token: CancellationToken, requestId: String, totalSaItems: Long, totalSlItems: Long): List<BranchContainer<*>> {
        return try {
            val virtualRequest = VirtualRequest(
                request,
                "zero_state",
                "app",
                "zero_state",
                requestId,
                false
            )

            val t0 = System.currentTimeMillis()
            // The call is timed on both sides so the local call tracker records its duration and
            // whether it returned anything.
            val containers = context.dataSource.handleTimedRequest(context, request, virtualRequest, token, totalSaItems, totalSlItems) as List<BranchContainer<*>>
            val t1 = System.currentTimeMillis()
            LocalCallTracker.trackLocalCall(t0, t1, containers.isNotEmpty(), "FALLBACK", requestId, "zero_state", context.analytics, null)
            virtualRequest.finish()
            containers.ifEmpty {
                if (!context.storageMonitor.isRunning) {
                    zeroStateResults(context, request)
                } else {
                    emptyList()
                }
            }
        } catch (failure: Throwable) {
            // Cancellation is rethrown so it is never masked by the installed-apps fallback.
            if (failure is CancellationException) throw failure
            if (!context.storageMonitor.isRunning) {
                zeroStateResults(context, request)
            } else {
                throw failure
            }
        }
    }

    /**
     * Wraps the installed apps matching the query into a single "suggested_apps" container.
     *
     * @param request The original search request.
     */
    private fun localSearchResults(context: SearchContext, request: CompositeSearchRequest): List<BranchContainer<*>> {
        // An empty match list yields no container at all rather than an empty suggested_apps
        // container.
        if (loadAppsMatchingQuery(context, request).isEmpty()) {
            return emptyList()
        }

        // The container has no image and an empty header, so only the app entities carry content.
        return listOf(
            ContainerImpl(
                containerType = "suggested_apps",
                image = null,
                content = loadAppsMatchingQuery(context, request),
                _header = ""
            )
        )
    }

    /**
     * Apps whose title contains the query are ordered after apps whose title does not;
     * otherwise apps are sorted by title, ignoring case.
     */
    private fun compareAppsByQuery(request: CompositeSearchRequest, a: BranchEntity.App, b: BranchEntity.App): Int {
        // Returning 1 places a after b; when both or neither label contains the query, the
        // case-insensitive title order decides.
        if (a.titleText.contains(request.query, ignoreCase = true) && !b.titleText.contains(request.query, ignoreCase = true)) {
            return 1
        } else if (!a.titleText.contains(request.query, ignoreCase = true) && b.titleText.contains(request.query, ignoreCase = true)) {
            return -1
        }
        return a.titleText.toString().compareTo(b.titleText.toString(), ignoreCase = true)
    }

    /**
     * Lists launchable apps for the current user in PackageManager order, capped at the number of
     * zero-state app slots.
     */
    private fun loadZeroStateApps(context: SearchContext, request: LinksRequest): List<BranchEntity.App> {
        val takeRows = request.appRowLimit
        // The cap is rows times apps per row, for example 3 rows of 5 allow 15 apps.
        val maxItems = takeRows * request.appCountLimit

        val packageManager = context.contextDelegate.context.packageManager
        val launcherApps = context.contextDelegate.context.getSystemService(LauncherApps::class.java)

        val infos = packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
        // Handle of the current user.
        val currentUserHandle = Process.myUserHandle()
        // Same launchable-app resolution as the query path, but without a title filter or sorting.
        val apps = infos
            .filter { packageManager.getLaunchIntentForPackage(it.packageName) != null }
            .mapNotNull {
                try {
                    val activities = launcherApps.getActivityList(it.packageName, currentUserHandle)
                    val resolveInfo = LauncherActivityPicker.pick(activities)
                    val componentName = resolveInfo.componentName
                    val label = resolveInfo.label.toString()
                    return@mapNotNull AppEntityFactory.createSuggestedApp(
                        label,
                        currentUserHandle,
                        componentName
                    )
                } catch (ex: Throwable) {
                    BranchLogger.error("Unknown exception", "ex: ${ex.localizedMessage}", ex)
                    null
                }
            }
        // The list is truncated to maxItems only when it is longer; maxItems is a Long, so it is
        // converted for subList.
        return if (apps.size > maxItems) apps.subList(0, maxItems.toInt()) else apps
    }

    /**
     * Wraps the installed apps, limited to the requested number of app slots, into a single
     * "suggested_apps" container.
     */
    private fun zeroStateResults(context: SearchContext, request: LinksRequest): List<BranchContainer<*>> {
        // An empty app list yields no container, so callers receive an empty list instead of an
        // empty suggested_apps entry.
        if (loadZeroStateApps(context, request).isEmpty()) {
            return emptyList()
        }

        // The container is built from the capped app list and, like the search fallback, has no
        // image and an empty header.
        return listOf(
            ContainerImpl(
                containerType = "suggested_apps",
                image = null,
                content = loadZeroStateApps(context, request),
                _header = ""
            )
        )
    }
}

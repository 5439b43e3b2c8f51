/*
 * Serves search results from the network, the two SQLite managers and SSML. The blocking methods
 * only delegate and must run on worker threads. The suspending methods get an SSML context from
 * the app context and map its results into entities with SesameResultMapper. The timed request
 * runs two searches at once and merges their results.
 */
package io.branch.search.internal.context

import androidx.annotation.WorkerThread
import io.branch.search.internal.BranchAppStoreRequest
import io.branch.search.internal.BranchLocalSearchRequest
import io.branch.search.internal.LinksRequest
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.interfaces.NetworkInterface
import io.branch.search.internal.rawsqlite.RawSQLiteManager
import io.branch.search.internal.sesame.SesameResultMapper
import io.branch.search.internal.sesame.SesameResultMapper.AppEntityFactory
import io.branch.search.internal.sesame.SesameResultMapper.SuggestionEntityFactory
import io.branch.search.internal.sqlite.SQLiteManager
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.workflow.CancellationToken
import io.branch.search.internal.workflow.action.SsmlManager
import io.branch.search.sesame_lite.internal.SearchShortcutsCoroutine
import app.logging2.SearchMoreHelper
import app.logging2.ShortcutTypes
import app.search11.SesameFrontEnd
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONObject

/**
 * SearchDataSourceImpl reads from the network, the SQLite databases and SSML.
 */
internal class SearchDataSourceImpl(
    private val network: NetworkInterface,
    private val rawSqlManager: RawSQLiteManager,
    private val sqLiteManager: SQLiteManager,
    private val ssml: SsmlManager
) : ContextProvider {
    /**
     * Passes the call straight to the SQLite manager, and the WorkerThread annotation keeps
     * callers off the main thread.
     */
    @WorkerThread override fun collectItems(
        request: BranchLocalSearchRequest,
        virtualRequest: VirtualRequest,
        cancellationSignal: CancellationToken
    ) = sqLiteManager.queryLocalApps(request, virtualRequest, cancellationSignal)

    override suspend fun handleRequest(
        context: SearchContext,
        request: BranchLocalSearchRequest,
        virtualRequest: VirtualRequest,
        cancellationSignal: CancellationToken
    ): List<Any> {
        // Returns no results when SSML is unavailable, before any mapper or SSML context is
        // created.
        if (!ssml.isAvailable) return emptyList()
        val factory = SesameResultMapper(context, AppEntityFactory)
        // The !! makes a null from initialize throw here, so this path relies on initialize
        // succeeding once isAvailable is true.
        val ssmlContext = ssml.initialize(context.contextDelegate.context)!!
        // Searches only the app_component type, capped by the remote fallbackOutsideResultsCap,
        // and the results are mapped under the app_search container.
        val results = SearchShortcutsCoroutine(
            request.query,
            context.configuration.remote.fallbackOutsideResultsCap,
            arrayOf("app_component"),
            -1,
            ssmlContext as SesameFrontEnd,
            null, null, 1000L, true
        ).search()
        return factory.mapResults(results, containerType = "app_search", virtualRequest = virtualRequest)
    }

    override suspend fun handleTimedRequest(
        context: SearchContext,
        request: LinksRequest,
        virtualRequest: VirtualRequest,
        cancellationSignal: CancellationToken,
        remainingTimeApps: Long,
        remainingTimeDefault: Long
    ): List<Any> {
        val factory = SesameResultMapper(context, SuggestionEntityFactory)
        // There is no availability check or !! here, so a null context makes the whole method
        // return an empty list.
        val semanticContext = ssml.initialize(context.contextDelegate.context)
        return semanticContext?.let {
            // Both searches start together on AppScopes.scope, and awaitAll waits for both and
            // rethrows if either fails. After flatten, suggested apps come before suggested links.
            listOf(
                AppScopes.scope.async {
                    val result = SearchMoreHelper.fetchAliases(
                        holder = it,
                        zeroStateTypes = arrayOf("app_component"),
                        queryLimit = remainingTimeApps.toInt(),
                        strictMatches = arrayOf()
                    )
                    factory.mapResults(result, containerType = "suggested_apps", virtualRequest = virtualRequest)
                },
                AppScopes.scope.async {
                    val result = SearchMoreHelper.fetchAliases(
                        holder = it,
                        zeroStateTypes = ShortcutTypes.linkTypes + ShortcutTypes.contactTypes,
                        queryLimit = remainingTimeDefault.toInt(),
                        strictMatches = arrayOf()
                    )
                    factory.mapResults(result, containerType = "suggested_links", virtualRequest = virtualRequest)
                }
            ).awaitAll().flatten()
        } ?: emptyList()
    }

    /**
     * Fills app store results through the raw SQLite manager and passes the JSON object and
     * cancellation signal through to it.
     */
    @WorkerThread override fun buildPayloadItems(
        virtualRequest: VirtualRequest,
        request: BranchAppStoreRequest,
        jsonObject: JSONObject,
        cancellationSignal: CancellationToken
    ) = rawSqlManager.fetchAppStoreResults(virtualRequest, request, jsonObject, cancellationSignal)

    /**
     * Fetches app store results from the network rather than the local database.
     */
    @WorkerThread override suspend fun handleAppStoreRequest(
        request: BranchAppStoreRequest,
        virtualRequest: VirtualRequest
    ) = network.appStoreSearch(request, virtualRequest)
}

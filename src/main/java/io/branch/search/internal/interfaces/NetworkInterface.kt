/*
 * Sends the search SDK's HTTP traffic through one NetworkClient per Channel2, kept in a companion
 * map that all instances share and that each construction refills. Static helpers either block the
 * caller or run on the IO dispatcher and call the listener on the main thread. They build a fresh
 * client when the map has no entry. Instance methods build GET URLs: appStoreSearch resolves
 * configured bindings, executeRequest appends them to the base URL, and makeGet sends the request
 * through the channel's registered client.
 */
package io.branch.search.internal.interfaces

import io.branch.search.internal.BranchAppStoreRequest
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.SearchError
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.network.NetworkChangeListener
import io.branch.search.internal.network.NetworkClient
import io.branch.search.internal.network.unwrapJson
import io.branch.search.internal.rawsqlite.BindingResolver
import io.branch.search.internal.transport.Channel2
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.Result2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.EnumMap
import kotlin.coroutines.EmptyCoroutineContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class NetworkInterface(
    private val branchSearch: BranchSearch
) {
    companion object {
        /**
         * The EnumMap holds at most one client per Channel2 constant, so a later init overwrites
         * clients rather than adding more.
         */
        private val networkPools = EnumMap<Channel2, NetworkClient>(Channel2::class.java)

        /**
         * Posts the payload on the channel's pool and blocks until its result is available.
         */
        @JvmStatic
        fun sendBlocking(url: String,
                         payload: String,
                         channel: Channel2,
                         branchSearch: BranchSearch,
                         sessionId: String): Result2 {
            // runBlocking holds the calling thread until postJson returns, so calling this from
            // the main thread stalls it for the whole request.
            return runBlocking(EmptyCoroutineContext) {
                (networkPools[channel] ?: NetworkClient(channel)).postJson(url, payload, branchSearch, sessionId)
            }
        }

        /**
         * Posts the payload on the IO dispatcher and reports the result to the listener on the main thread.
         */
        @JvmStatic
        fun sendAsync(url: String,
                      payload: String,
                      listener: NetworkChangeListener?,
                      channel: Channel2,
                      branchSearch: BranchSearch,
                      sessionId: String) {
            AppScopes.scope.launch(Dispatchers.IO) {
                // This uses postRaw rather than postJson, and the result goes through unwrapJson
                // only when it is handed to the listener; the request still runs when listener is
                // null.
                val result: Result2 = (networkPools[channel] ?: NetworkClient(channel))
                    .postRaw(url, payload, branchSearch, sessionId)
                listener?.let {
                    withContext(Dispatchers.Main) {
                        it.onNetworkChanged(result.isSuccess, result.unwrapJson())
                    }
                }
            }
        }

        /**
         * Performs a GET on the IO dispatcher and reports the result to the listener on the main thread.
         */
        fun sendAsyncNoPayload(url: String,
                               listener: NetworkChangeListener?,
                               channel: Channel2,
                               branchSearch: BranchSearch,
                               requestId: String?) {
            AppScopes.scope.launch(Dispatchers.IO) {
                // Channels whose returnsHtml() is true request text/html, and every other channel
                // requests application/json.
                val contentType = if (channel.returnsHtml()) "text/html" else "application/json"
                val result: Result2 = (networkPools[channel] ?: NetworkClient(channel))
                    .get(url, branchSearch, requestId, contentType)
                listener?.let {
                    withContext(Dispatchers.Main) {
                        it.onNetworkChanged(result.isSuccess, result.unwrapJson())
                    }
                }
            }
        }
    }

    init {
        // Each new instance replaces the client of every Channel2 entry, so earlier instances and
        // the static helpers then use the newest clients.
        Channel2.entries.forEach { channel ->
            networkPools[channel] = NetworkClient(channel)
        }
    }

    /**
     * The argument is appended after a '?' without encoding, so it must already be a query string;
     * for example, endpoint E with a=1&b=2 gives E?a=1&b=2.
     */
    suspend fun ping(url: String): Result2? {
        val endpoint = branchSearch.getConfiguration().getPingUrl()
        val url = "$endpoint?$url"
        return makeGet(Channel2.PING_SERVICE, url)
    }

    suspend fun appStoreSearch(request: BranchAppStoreRequest, requestStub: VirtualRequest): Result2 {
        return when {
            // An opted-out configuration returns OPTED_OUT_OF_TRACKING at once, so no query is
            // resolved and no request is sent.
            branchSearch.getConfiguration().isOptedOut() -> {
                Result2.No(
                    SearchError(
                        SearchError.ErrorType.OPTED_OUT_OF_TRACKING
                    )
                )
            }
            else -> {
                val queryParams: Map<String, String> = buildQueryParams(
                    bindings = BindingResolver.RequestBindings(request, requestStub)
                )
                executeRequest(
                    channel = Channel2.APP_STORE_SEARCH,
                    baseUrl = branchSearch.getConfiguration().getApiUrl(),
                    data = queryParams,
                    requestId = requestStub.requestId
                )
            }
        }
    }

    /**
     * Each remote-config entry maps a query parameter name to a binding expression; the name is
     * kept and the expression is replaced by its value resolved against the request, so {q: expr}
     * becomes {q: resolved text}.
     */
    fun buildQueryParams(bindings: BindingResolver.RequestBindings): Map<String, String> {
        @Suppress("UNCHECKED_CAST")
        val queryMap = branchSearch.remoteConfig.appStoreQueryParamBindings as Map<String, String>
        return queryMap.mapValues { (_, expr) -> bindings.resolve(expr) }
    }

    suspend fun executeRequest(
        channel: Channel2,
        baseUrl: String,
        data: Map<String, String>?,
        requestId: String?
    ): Result2 {
        // toHttpUrl throws IllegalArgumentException for a string that is not an http or https URL,
        // and catching it here means a bad base URL never escapes as an exception.
        val parsedUrl: HttpUrl? = try {
            baseUrl.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        // An unparseable base URL or a missing response is reported as a bad request
        if (parsedUrl != null) {
            val builder: HttpUrl.Builder = parsedUrl.newBuilder()
            if (data != null) {
                for ((key, value) in data) {
                    // addQueryParameter percent-encodes the key and value and appends them after
                    // any query already in the base URL; a null map sends the base URL unchanged.
                    builder.addQueryParameter(key, value)
                }
            }
            val url = builder.build()
            val result = makeGet(channel, url.toString(), requestId)
            if (result != null) {
                return result
            }
        }
        return Result2.No(
            SearchError(
                SearchError.ErrorType.BAD_REQUEST_ERR
            )
        )
    }

    /**
     * Performs a GET through the client registered for the channel.
     */
    suspend fun makeGet(channel: Channel2,
                        url: String,
                        requestId: String? = null): Result2? {
        // A channel missing from the map is logged with its request id and returned as
        // INTERNAL_ERR; unlike the static helpers, no client is created for it.
        val httpPool = networkPools[channel]
        return if (httpPool == null) {
            branchSearch.logErrorWithExtras(
                "KNetworkInterfaceImpl." + channel,
                "HttpPool not found",
                null,
                mapOf("request_id" to requestId)
            )
            Result2.No(
                SearchError(
                    SearchError.ErrorType.INTERNAL_ERR,
                    "HttpPool not found for GET"
                )
            )
        }
        else httpPool.get(url, branchSearch, requestId)
    }
}

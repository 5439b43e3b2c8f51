/*
 * Estimates how many bytes each call moved over the network, records that usage for this channel
 * and the active network in the database, and tags the response with the total. intercept first
 * lets the rest of the chain run, so it works on the final response. ResponseSource then decides
 * which parts of the exchange count toward the total. Responses served only from cache still
 * record a usage, with zero bytes.
 */
package io.branch.search.internal.transport

import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.network.ConnectivityMonitor
import io.branch.search.internal.sqlite.NetworkSQLiteDB
import io.branch.search.internal.sqlite.SqliteDao
import io.branch.search.internal.util.DateOffset
import okhttp3.Interceptor
import okhttp3.Response

internal class CacheInterceptor(
    private var database: SqliteDao,
    private var cache: RemoteConfig,
    private var networkState: ConnectivityMonitor,
    private var channel: Channel2,
    private val timeProvider: DateOffset
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        BranchLogger.error("DULI got request for $channel")
        val response = chain.proceed(chain.request())
        val responseSource = ResponseSource.fromResponse(response)
        val request = response.request

        // bandwidth estimate
        var totalBytes = 0L
        // Headers and URL count for both network and conditional exchanges; for example, a 40-char
        // URL, 200 request header bytes and 300 response header bytes give 540 for CONDITIONAL.
        if (responseSource == ResponseSource.NETWORK || responseSource == ResponseSource.CONDITIONAL) {
            totalBytes += request.url.toString().length + request.headers.byteCount()
            totalBytes += response.headers.byteCount()
        }
        // Bodies count only for a plain network response.
        if (responseSource == ResponseSource.NETWORK) {
            totalBytes += request.body?.contentLength() ?: 0L
            totalBytes += response.body?.contentLength() ?: 0L
        }

        // update channel bandwidth
        val networkName = networkState.getActiveNetworkName()
        // The transaction's database must be a NetworkSQLiteDB, or the cast throws.
        database.runInTransaction(null, "updateNetworkChannelUsage") {
            (it as NetworkSQLiteDB).getNetworkDao().addUsage(
                cache,
                channel.toString(),
                totalBytes,
                networkName,
                timeProvider
            )
        }

        // The estimate travels downstream in this header.
        return response.newBuilder()
            .header("X-Branch-API-Call-Size", totalBytes.toString())
            .build()
    }

    enum class ResponseSource {
        NETWORK,
        CACHE,
        CONDITIONAL;

        companion object {
            fun fromResponse(response: Response): ResponseSource {
                val cacheResponse = response.cacheResponse
                val networkResponse = response.networkResponse
                // Order matters: a missing cache response means NETWORK even when a network
                // response exists.
                return when {
                    // 💾 cache wasn't utilized, so this is
                    // a network response
                    cacheResponse == null -> NETWORK
                    // 💾 there is no network response, the cache
                    // is the result
                    networkResponse == null -> CACHE
                    // 💾 cache was conditional, meaning the network checked for a change
                    // in the cached resource
                    else -> CONDITIONAL
                }
            }
        }
    }
}

package io.branch.search.internal.transport

import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.network.ConnectivityMonitor
import io.branch.search.internal.sqlite.NetworkSQLiteDB
import io.branch.search.internal.sqlite.SqliteDao
import io.branch.search.internal.util.DateOffset
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Stops a request of [channel] once the channel's usage on the active network has passed one of
 * the remote config's network capping rules (the usage that CacheInterceptor records).
 */
internal class NetworkAvailabilityInterceptor(
    private val config: RemoteConfig,
    private val networkState: ConnectivityMonitor,
    private val database: SqliteDao,
    private val channel: Channel2
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // A failed lookup counts as under the cap.
        val limitReached = database.runInTransaction(false, "isNetworkLimitReached") {
            (it as NetworkSQLiteDB).getNetworkDao().isLimitReached(
                config,
                channel.toString(),
                networkState.getActiveNetworkName(),
                DateOffset(Channel2.defaultBaseTime)
            )
        } == true
        if (limitReached) {
            throw TransportException("Network usage limit reached for $channel")
        }
        return chain.proceed(chain.request())
    }
}

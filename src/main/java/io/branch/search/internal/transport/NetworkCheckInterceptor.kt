package io.branch.search.internal.transport

import io.branch.search.internal.network.ConnectivityMonitor
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor ensures that there is an active network connection, beforehand.
 *
 * @param networkState the current network state
 */
internal class NetworkCheckInterceptor(
    val networkState: ConnectivityMonitor?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // A null monitor skips the check, so only a monitor that reports no connection stops the
        // request.
        if (networkState?.isNetworkAvailable() == false) {
            throw NoNetworkException()
        }

        return chain.proceed(chain.request())
    }
}

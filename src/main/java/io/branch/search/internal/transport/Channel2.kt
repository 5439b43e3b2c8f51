package io.branch.search.internal.transport

import io.branch.search.internal.Analytics
import io.branch.search.internal.ConfigProvider
import io.branch.search.internal.network.ConnectivityMonitor
import io.branch.search.internal.sqlite.SqliteDao
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * A network channel of the SDK: the interceptor chain its OkHttp client is built with, how its
 * calls are retried, and how its requests and responses are handled.
 */
enum class Channel2(
    private val chain: TransportChainFactory,
    @JvmField val maxRetries: Int,
    @JvmField val baseDelayMillis: Int,
    private val retryableIoError: Boolean,
    private val retryableError: Boolean,
    private val deviceHeaders: Boolean,
    private val remoteConfig: Boolean,
    private val priority: Boolean,
    private val html: Boolean,
) {
    // Calls to the Branch API: encrypted, retried, sent with the device headers.
    APP_STORE_SEARCH(TransportChainFactory.ENCRYPTED_BROTLI_FACTORY, 2, 500, true, true, true, true, true, false),
    LOCAL_CONTENT(TransportChainFactory.ENCRYPTED_BROTLI_FACTORY, 2, 500, true, true, true, true, true, false),
    ANALYTICS(TransportChainFactory.ENCRYPTED_FACTORY, 3, 1000, true, true, true, true, false, false),
    RETRY(TransportChainFactory.RETRY_FACTORY, 0, 0, false, false, true, false, false, false),

    // Calls to other hosts: the Branch headers are filtered out, no device headers.
    IMPRESSION(TransportChainFactory.HEADER_FACTORY, 0, 0, false, false, false, false, true, true),
    PING_SERVICE(TransportChainFactory.HEADER_FACTORY, 0, 0, false, false, false, false, false, false),

    // Image downloads.
    REMOTE_SEARCH_IMAGE(TransportChainFactory.HEADER_FACTORY, 1, 250, true, false, false, false, false, false),
    LOCAL_SEARCH_AD_IMAGE(TransportChainFactory.HEADER_FACTORY, 1, 250, true, false, false, false, false, false),
    LOCAL_SEARCH_LINK_IMAGE(TransportChainFactory.HEADER_FACTORY, 1, 250, true, false, false, false, false, false),
    LOCAL_ZERO_STATE_AD_IMAGE(TransportChainFactory.HEADER_FACTORY, 1, 250, true, false, false, false, false, false),
    LOCAL_ZERO_STATE_LINK_IMAGE(TransportChainFactory.HEADER_FACTORY, 1, 250, true, false, false, false, false, false),
    APP_STORE_SEARCH_IMAGE(TransportChainFactory.HEADER_FACTORY, 1, 250, true, false, false, false, false, false),
    RICH_CONTENT_IMAGE(TransportChainFactory.HEADER_FACTORY, 1, 250, true, false, false, false, false, false),
    GROUP_IMAGE(TransportChainFactory.HEADER_FACTORY, 1, 250, true, false, false, false, false, false),
    LOCAL_SEARCH_AD_IMAGE_PRELOAD(TransportChainFactory.HEADER_FACTORY, 0, 0, false, false, false, false, false, false),
    LOCAL_SEARCH_LINK_IMAGE_PRELOAD(TransportChainFactory.HEADER_FACTORY, 0, 0, false, false, false, false, false, false),
    LOCAL_ZERO_STATE_AD_IMAGE_PRELOAD(TransportChainFactory.HEADER_FACTORY, 0, 0, false, false, false, false, false, false),
    LOCAL_ZERO_STATE_LINK_IMAGE_PRELOAD(TransportChainFactory.HEADER_FACTORY, 0, 0, false, false, false, false, false, false),

    // A name that matches no channel.
    NOT_A_CHANNEL(TransportChainFactory.NONE_FACTORY, 0, 0, false, false, false, false, false, false);

    fun isRetryableIoError() = retryableIoError

    fun isRetryableError() = retryableError

    fun usesDeviceHeaders() = deviceHeaders

    fun allowsRemoteConfig() = remoteConfig

    fun isPriority() = priority

    fun returnsHtml() = html

    /** Builds this channel's client with its interceptor chain. */
    fun getOkHttpClient(
        config: ConfigProvider,
        analytics: Analytics,
        connectivityMonitor: ConnectivityMonitor,
        dao: SqliteDao
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        for (interceptor in chain.createInterceptors(config, analytics, connectivityMonitor, dao, this)) {
            builder.addInterceptor(interceptor as Interceptor)
        }
        return builder.build()
    }

    companion object {
        /** Base time of the cache's date offsets: no shift. */
        @JvmField
        val defaultBaseTime = 0L

        /** The channel of that name, or NOT_A_CHANNEL. */
        @JvmStatic
        fun fromValue(value: String?): Channel2 = entries.firstOrNull { it.name == value } ?: NOT_A_CHANNEL
    }
}

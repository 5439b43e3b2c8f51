/*
 * Holds the timing, retry and threading settings and two optional tags for a poller; every setting
 * except the coroutine scope has a default.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class PollerConfig(
    internal val startDelay: Long = 0,
    internal val intervalMs:   Long = 150L,
    internal val attemptLimit:  Int  = -1,
    internal val retryCount: Int = 3,
    internal val coroutineScope: CoroutineScope,
    internal val pollerDispatcher: CoroutineDispatcher = Dispatchers.Default,
    internal val callbackDispatcher: CoroutineDispatcher = Dispatchers.Default,
    internal val primaryTag:    String? = null,
    internal val secondaryTag:  String? = null,
) {
    /**
     * This constructor is for callers that pass neither an attempt limit nor dispatchers. It sets
     * attemptLimit to -1 and both dispatchers to Dispatchers.Default, the same values as the
     * primary defaults.
     */
    constructor(
        startDelay: Long,
        intervalMs: Long,
        retryCount: Int,
        coroutineScope: CoroutineScope,
        primaryTag: String?,
        secondaryTag: String?,
    ) : this(
        startDelay,
        intervalMs,
        -1,
        retryCount,
        coroutineScope,
        Dispatchers.Default,
        Dispatchers.Default,
        primaryTag,
        secondaryTag,
    )
}

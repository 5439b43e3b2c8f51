package io.branch.search.internal.context

import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.ui.SearchLayout2

/**
 * The settings SearchWorkflow reads, from the remote config. The discovery search may take the
 * remote latency threshold times the fallback multiplier before the search falls back outside;
 * with no threshold set there is no limit. The fallback goes to sesame when
 * fallback_outside_to_sesame is on, else local results are laid out with the search skeleton.
 */
internal class SearchConfig(remote: RemoteConfig) {
    val timeoutMillis: Long = remote.remoteLatencyThreshold?.toLong() ?: Long.MAX_VALUE
    val localSearchScale: Float = remote.fallbackOutsideThresholdMultiplier
    val zeroStateScale: Float = remote.fallbackOutsideThresholdMultiplier
    val isAsyncEnabled: Boolean = remote.fallbackOutsideToSesame
    val uiConfig: SearchLayout2 = remote.searchSkeleton
}

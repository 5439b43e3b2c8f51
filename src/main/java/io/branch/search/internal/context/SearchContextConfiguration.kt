/*
 * Pairs local and remote configuration, and each read of either getter builds a new config object
 * from the remote one.
 */
package io.branch.search.internal.context

import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.RemoteConfig

internal data class SearchContextConfiguration(
    val local: BranchConfiguration,
    val remote: RemoteConfig
) {
    val searchConfig: SearchConfig get() = SearchConfig(remote)
    val appStoreConfig: AppStoreConfig get() = AppStoreConfig(remote)
}

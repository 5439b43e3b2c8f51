package io.branch.search.internal.context

import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.ui.SearchLayout2

/**
 * The settings AppStoreSearchHandler reads, from the remote config. The app store API is asked
 * only while app_store_use_api is on, and the results are laid out with the app store skeleton.
 */
internal class AppStoreConfig(remote: RemoteConfig) {
    val isEnabled: Boolean = remote.appStoreUseApi
    val clickTracker: SearchLayout2 = remote.appStoreSkeleton
}

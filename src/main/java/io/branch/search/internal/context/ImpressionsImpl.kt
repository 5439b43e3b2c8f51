package io.branch.search.internal.context

import io.branch.search.internal.RemoteConfig
import io.branch.search.internal.interfaces.NetworkInterface

/**
 * ImpressionsImpl holds the network and the remote configuration.
 */
internal class ImpressionsImpl(
    private val network: NetworkInterface,
    private val remote: RemoteConfig
) : ContextMarker

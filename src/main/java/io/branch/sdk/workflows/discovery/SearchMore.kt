/*
 * A discovery item that takes its data, count and image reference from a DiscoveryEntityMapper
 * built on its actions, and returns those same actions as its container.
 */
package io.branch.sdk.workflows.discovery

import app.metrics2.ImageReference

internal data class SearchMore(
    val actions: PseudoEntityActions,
    val name: String,
    val image: PseudoImage,
) : AbstractDiscoveryItem() {
    private val delegate = DiscoveryEntityMapper(actions)

    override fun getData(): LinkedHashMap<String, Any?> {
        return delegate.data
    }

    override fun getCount(): Int {
        return delegate.count
    }

    override fun getSink(): ImageReference {
        return delegate.sink
    }

    override fun getContainer(): PseudoEntityActions {
        return actions
    }
}

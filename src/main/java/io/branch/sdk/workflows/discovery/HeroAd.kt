/*
 * Holds a hero ad's display fields and optional ad source. It answers count, properties and state
 * through one delegate built over its actions.
 */
package io.branch.sdk.workflows.discovery

import java.util.LinkedHashMap
import io.branch.search.internal.sqlite.analytics.UnifiedEntity

data class HeroAd(
    override val actions: PseudoEntityActions,
    val title: String,
    val description: String?,
    val icon: DiscoveryImage,
    val callToAction: String,
    val adState: NamedSource?
) : DiscoveryEntity() {
    /**
     * Declared in the class body, so it stays out of the data class's equals, hashCode and
     * toString.
     */
    val actionsDelegate = ActionsDelegate(actions)
    override fun getCount(): Int = actionsDelegate.actions.getCount()
    override fun getProperties(): LinkedHashMap<String, Any> = actionsDelegate.getProperties()
    override fun getState(): UnifiedEntity = actionsDelegate.getState()
}

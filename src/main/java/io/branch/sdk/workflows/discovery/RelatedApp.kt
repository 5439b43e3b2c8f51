/*
 * Holds a related app's title, optional description, icon and optional ad source, with no call to
 * action. It answers count, properties and state through a delegate over its actions.
 */
package io.branch.sdk.workflows.discovery

import java.util.LinkedHashMap
import io.branch.search.internal.sqlite.analytics.UnifiedEntity

data class RelatedApp(
    override val actions: PseudoEntityActions,
    val title: String,
    val description: String?,
    val icon: DiscoveryImage,
    val adState: NamedSource?
) : DiscoveryEntity() {
    /**
     * Built at construction, so copy() makes a fresh delegate from the copied actions.
     */
    val actionsDelegate = ActionsDelegate(actions)
    override fun getCount(): Int = actionsDelegate.actions.getCount()
    override fun getProperties(): LinkedHashMap<String, Any> = actionsDelegate.getProperties()
    override fun getState(): UnifiedEntity = actionsDelegate.getState()
}

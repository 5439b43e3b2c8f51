package io.branch.sdk.workflows.discovery

/**
 * What a discovery entity reports about itself for analytics: the request and result it belongs
 * to, its package and ids, and its type, label, ad state and actions.
 */
interface DiscoveryEntityInfo {
    val requestId: String
    val resultId: Int
    val packageName: String
    val containerType: String
    val bundleSourceId: String?
    val entityId: String
    val shortcutType: String
    val label: String
    val adState: String

    fun getDataUri(): String?

    fun getUserId(): Long?

    fun getEntityType(): String?

    fun getActions(): List<*>?
}

/*
 * Immutable record of a discovery entity's ids, tracking URLs, labels and ad state, exposed
 * through DiscoveryEntityInfo. Several interface getters return fields with different names.
 */
package io.branch.sdk.workflows.discovery

data class PseudoEntityActions(
    val id: Int,
    val impressionUrls: List<String>?,
    val linkingRules: String,
    val clickTrackingUrls: List<String>?,
    override val packageName: String,
    val targetPackageName: String?,
    val userHandle: Long,
    val sessionId: String,
    override val requestId: String,
    override val resultId: Int,
    override val entityId: String,
    val apiName: String,
    override val containerType: String,
    val contentType: String,
    override val bundleSourceId: String?,
    val shortcutId: String?,
    override val shortcutType: String,
    override val label: String,
    val additionalActions: List<*>?,
    override val adState: String,
) : DiscoveryEntityInfo {

    override fun getUserId(): Long? {
        return userHandle
    }

    /**
     * The entity type comes from contentType, not containerType.
     */
    override fun getEntityType(): String {
        return contentType
    }

    /**
     * The data URI is the shortcutId, so it is null whenever no shortcut id was given.
     */
    override fun getDataUri(): String? {
        return shortcutId
    }

    override fun getActions(): List<*>? {
        return additionalActions
    }
}

package io.branch.sdk.workflows.discovery

import app.metrics2.ImageReference

/**
 * The stored-entity reference of one discovery item: what getSink hands out and WorkflowJson turns into a
 * UnifiedEntity row. DiscoveryEntityMapper builds it with the item's data URI (its shortcut id) as shortcutId.
 */
data class PseudoUnifiedEntity(
    val requestId: String,
    val resultId: Int,
    val entityId: String,
    val packageId: String,
    val shortcutId: String?,
    val userId: Long?
) : ImageReference

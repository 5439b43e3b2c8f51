/*
 * Record holding a request map, an API name, a request id, a concurrent analytics map, and entity
 * lists for results and removals; equals and hashCode follow the analytics map's current contents.
 */
package io.branch.sdk.workflows.discovery

import java.util.concurrent.ConcurrentHashMap
import metrics.RequestInfo

internal data class RequestInfoImpl(
    override val request: Map<String, Any?>,
    override val api: String,
    override val requestId: String,
    override val requestLevelAnalytics: ConcurrentHashMap<String, Any?>,
    override val resultsAfter: List<EntityData>,
    override val removals: List<EntityData>
) : RequestInfo

/*
 * Turns the collected virtual request and its request context into the pair recorded as unified
 * entities. The pair holds a pseudo unified request with the request id, query text, and raw and
 * normalized queries, plus one image reference per formatted item.
 */
package io.branch.sdk.workflows.discovery

import metrics.RequestContext
import app.metrics2.ImageReference
import metrics.PseudoUnifiedVirtualRequest
import app.metrics2.ResultSource

/**
 * Constructs a [PseudoUnifiedVirtualRequest] from the virtual request and the request's queries,
 * together with the [ImageReference] of each formatted item.
 */
internal class AutosuggestUnifiedEntitiesAction(private val workflowVirtualRequest: ResultSource,
                                                private val request: RequestContext,
                                                private val formatted: List<AbstractDiscoveryItem>): () -> Pair<PseudoUnifiedVirtualRequest, List<ImageReference>> {

    override fun invoke(): Pair<PseudoUnifiedVirtualRequest, List<ImageReference>> {
        // Both casts throw ClassCastException unless the runtime types match. They then smart-cast
        // the properties read below.
        workflowVirtualRequest as ResultCollector
        request as HttpResponse2
        val unifiedEntity = PseudoUnifiedVirtualRequestImpl(workflowVirtualRequest.requestId,
                                                            workflowVirtualRequest.queryText,
                                                            request.query,
                                                            request.normalizedQuery)
        // Item order is kept, and an empty list yields no references.
        val entities = formatted.map { it.sink }
        return unifiedEntity to entities
    }
}

/*
 * Produces the unified entity pair for a zero state request. The pseudo unified request takes its
 * id and query text from the collector and its queries from the HTTP response context. The image
 * list holds each formatted item's reference.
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
internal class ZeroStateUnifiedEntitiesAction(private val workflowVirtualRequest: ResultSource,
                                              private val request: RequestContext,
                                              private val formatted: List<AbstractDiscoveryItem>): () -> Pair<PseudoUnifiedVirtualRequest, List<ImageReference>> {

    override fun invoke(): Pair<PseudoUnifiedVirtualRequest, List<ImageReference>> {
        // Each cast throws ClassCastException on a mismatched type. Otherwise it narrows the field
        // so that requestId, queryText, query and normalizedQuery resolve below.
        workflowVirtualRequest as ResultCollector
        request as HttpResponse2
        val unifiedEntity = PseudoUnifiedVirtualRequestImpl(workflowVirtualRequest.requestId,
                                                            workflowVirtualRequest.queryText,
                                                            request.query,
                                                            request.normalizedQuery)
        // An empty formatted list gives an empty reference list, not null.
        val entities = formatted.map { it.sink }
        return unifiedEntity to entities
    }
}

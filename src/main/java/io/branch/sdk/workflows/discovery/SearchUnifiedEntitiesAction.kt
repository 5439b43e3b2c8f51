/*
 * Builds the unified entity record for a search request. It holds a pseudo unified request from
 * the collector's id and query text and the context's query and normalized query, paired with the
 * image reference of each formatted item.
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
internal class SearchUnifiedEntitiesAction(private val workflowVirtualRequest: ResultSource,
                                           private val request: RequestContext,
                                           private val formatted: List<AbstractDiscoveryItem>): () -> Pair<PseudoUnifiedVirtualRequest, List<ImageReference>> {

    override fun invoke(): Pair<PseudoUnifiedVirtualRequest, List<ImageReference>> {
        // These bare casts smart-cast the two fields for the reads below. A source that is not a
        // ResultCollector, or a context that is not an HttpResponse2, throws ClassCastException.
        workflowVirtualRequest as ResultCollector
        request as HttpResponse2
        val unifiedEntity = PseudoUnifiedVirtualRequestImpl(workflowVirtualRequest.requestId,
                                                            workflowVirtualRequest.queryText,
                                                            request.query,
                                                            request.normalizedQuery)
        // There is one reference per item in the same order, so three items give three references.
        val entities = formatted.map { it.sink }
        return unifiedEntity to entities
    }
}

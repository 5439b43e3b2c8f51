package io.branch.sdk.workflows.discovery

import app.metrics2.ResultSource
import metrics.RequestInfo

/**
 * Builds the virtual request record from the formatted search items.
 *
 * The [ResultSource] is expected to be a [ResultCollector].
 */
internal class SearchResultsAction(private val workflowVirtualRequest: ResultSource,
                                   private val formatted: List<AbstractDiscoveryItem>): () -> RequestInfo {

    /**
     * The cast is deferred to invoke; a source that is not a ResultCollector throws
     * ClassCastException then.
     */
    override fun invoke(): RequestInfo = ((workflowVirtualRequest) as ResultCollector).buildResults(formatted)
}

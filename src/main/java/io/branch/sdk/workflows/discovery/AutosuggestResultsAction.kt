package io.branch.sdk.workflows.discovery

import app.metrics2.ResultSource
import metrics.RequestInfo

/**
 * Builds the virtual request record from the formatted autosuggest items.
 *
 * The [ResultSource] is expected to be a [ResultCollector].
 */
internal class AutosuggestResultsAction(private val workflowVirtualRequest: ResultSource,
                                        private val formatted: List<AbstractDiscoveryItem>): () -> RequestInfo {

    /**
     * The cast runs on every invoke, so a wrong source type fails there, not at construction.
     */
    override fun invoke(): RequestInfo = ((workflowVirtualRequest) as ResultCollector).buildResults(formatted)
}

package io.branch.sdk.workflows.discovery

import app.metrics2.ResultSource
import metrics.RequestInfo

/**
 * Builds the virtual request record from the formatted zero state items.
 *
 * The [ResultSource] is expected to be a [ResultCollector].
 */
internal class ZeroStateResultsAction(private val workflowVirtualRequest: ResultSource,
                                      private val formatted: List<AbstractDiscoveryItem>): () -> RequestInfo {

    /**
     * Casting happens on each invoke, so a source of the wrong type fails only when the action
     * runs.
     */
    override fun invoke(): RequestInfo = ((workflowVirtualRequest) as ResultCollector).buildResults(formatted)
}

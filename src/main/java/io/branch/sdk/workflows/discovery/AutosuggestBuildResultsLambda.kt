/*
 * Defers building a virtual-request result from the formatted results until an analytics consumer
 * invokes it, by delegating to ResultSink.buildResults.
 */
package io.branch.sdk.workflows.discovery

import analytics.ResultSink
import analytics.VirtualRequestResult

internal class AutosuggestBuildResultsLambda(
    private val workflowVirtualRequest: ResultSink,
    private val formatted: List<ResultSource>
) : () -> VirtualRequestResult {
    override fun invoke(): VirtualRequestResult =
        workflowVirtualRequest.buildResults(formatted)
}

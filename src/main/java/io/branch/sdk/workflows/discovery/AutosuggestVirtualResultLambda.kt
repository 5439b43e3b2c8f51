/*
 * Defers building a virtual-request record with no results until the analytics consumer invokes
 * it, through ResultSink.buildWithoutResults.
 */
package io.branch.sdk.workflows.discovery

import analytics.ResultSink
import analytics.VirtualRequestResult

internal class AutosuggestVirtualResultLambda(
    private val workflowVirtualRequest: ResultSink
) : () -> VirtualRequestResult {
    override fun invoke(): VirtualRequestResult =
        workflowVirtualRequest.buildWithoutResults()
}

/*
 * Runs a named workflow and suspends until its scope's result arrives.
 */
package io.branch.sdk.workflows.discovery

internal suspend fun DiscoveryWorkflowsBase.runWorkflowAwaited(
    name: String,
    args: Map<String, Any?>,
): Any? {
    val workflow = runWorkflow(name, args)
    return workflow.scope.await()
}

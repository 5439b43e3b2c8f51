/*
 * Builds a fresh set on each call from every config data key plus each node result's node name and
 * memory keys.
 */
package io.branch.workfloworchestration.core

private class ContextKeysProducer(
    private val workflow: CustomWorkflow,
) : () -> Set<Any> {
    override fun invoke(): Set<Any> = HashSet<Any>().apply {
        addAll(workflow.context.config.data.keys)
        for (nodeResult in workflow.context.nodeResults.values) {
            add(nodeResult.node.name)
            addAll(nodeResult.node.memKeys)
        }
    }
}

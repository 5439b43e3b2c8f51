/*
 * Serves a workflow context from a fixed map of values and never evaluates them itself: expression
 * values come back wrapped with the tracker and their key. Closing and serialization go to the
 * tracker, the logger is always the no-op instance, and the workflow name is always null.
 */
package io.branch.workfloworchestration.core

import java.io.Serializable

class MapWorkflowContext(
    private val values: Map<String, Any?>,
    workflows: WorkflowCatalog,
    private val runtime: ChannelExpressionTracker,
    private val metadata: BasicExpressionPrinter
) : WorkflowContext {
    override val resources: WorkflowRegistry = workflows
    override val workflowName: String? get() = null
    /**
     * A new SimpleScope over the same map is built on each read.
     */
    override val scope: VariableLookup get() = SimpleScope(values)
    override val config: ChannelExpressionTracker get() = runtime
    override val logger: WorkflowLogger = NoOpWorkflowLogger.INSTANCE
    override val state: ExpressionPrinter get() = metadata

    override fun close() {
        runtime.close()
    }

    override suspend fun createSerializable(): Serializable? {
        return runtime.awaitVariables()
    }

    override suspend fun resolve(key: String): Any? {
        return when (val v = values[key]) {
            is Expression -> {
                TappedExpression(config, key, v)
            }
            else -> v
        }
    }

    override suspend fun awaitResult(): Map<String, Any?> {
        return values
    }

    override fun lookup(key: String): Any? {
        // An absent key gives null, but a key present with a null value is still wrapped.
        if (!values.containsKey(key)) {
            return null
        }
        val v = toExpression(values[key])

        return TappedExpression(config, key, v)
    }

}

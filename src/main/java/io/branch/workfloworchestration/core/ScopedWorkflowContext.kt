/*
 * Supplies a workflow run's inputs as expressions that are evaluated on demand against the given
 * scope, each wrapped with the tracker and its input name first. The caller supplies the name,
 * logger, registry and scope, while closing and serialization go to the tracker.
 */
package io.branch.workfloworchestration.core

import java.io.Serializable

class ScopedWorkflowContext(
    private val runtime: ChannelExpressionTracker,
    private val metadata: ExpressionPrinter,
    override val scope: VariableLookup,
    override val logger: WorkflowLogger,
    override val resources: WorkflowRegistry,
    private val name: String?,
    private val inputs: Map<String, Expression>
) : WorkflowContext {
    override val workflowName: String? get() = name

    override val state: ExpressionPrinter get() = metadata

    override fun close() = runtime.close()

    override suspend fun createSerializable(): Serializable? = runtime.awaitVariables()

    override val config: ChannelExpressionTracker get() = runtime

    override suspend fun resolve(key: String): Any? {
        // An unknown key gives null without evaluating anything, and the debug line still logs
        // null.
        val exp = inputs[key]?.let {
            TappedExpression(runtime, key, it)
        }
        val result = exp?.evaluate(ExpressionContext(logger, metadata), scope)

        if (logger.level >= WorkflowLogger.Level.DEBUG) {
            logger.writer.debug("Input '$key' evaluated to: $result")
        }

        return result
    }

    override suspend fun awaitResult(): Map<String, Any?> {
        // Inputs are evaluated one after another in map order, and an exception from any input
        // stops the rest.
        val result = inputs.mapValues { (k, v) ->
            val exp = TappedExpression(runtime, k, v)
            val r = exp.evaluate(ExpressionContext(logger, metadata), scope)

            if (logger.level >= WorkflowLogger.Level.DEBUG) {
                logger.writer.debug("Input '$k' evaluated to: $r")
            }

            r
        }
        return result
    }

    override fun lookup(key: String): Any? {
        // Unlike resolve, this returns the raw, unevaluated expression.
        return inputs[key]
    }
}

/*
 * Adapts a fixed map of named inputs, plus a tracker, printer, registry, scope and logger, to the
 * WorkflowContext interface. Inputs are read through resolve, awaitResult and lookup, and the
 * first two log each value at debug level. state, config and resources expose the injected
 * printer, tracker and registry. close and createSerializable both forward to the tracker, so the
 * tracker's lifetime is tied to this context.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.workfloworchestration.core.VariableLookup
import io.branch.workfloworchestration.core.Expression
import io.branch.workfloworchestration.core.ExpressionPrinter
import io.branch.workfloworchestration.core.ChannelExpressionTracker
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.WorkflowRegistry
import java.io.Serializable

class DefaultWorkflowContext(
    private val tracker: ChannelExpressionTracker,
    private val expressionPrinter: ExpressionPrinter,
    override val scope: VariableLookup,
    override val logger: WorkflowLogger,
    private val workflowRegistry: WorkflowRegistry,
    override val workflowName: String?,
    private val inputs: Map<String, Any?>
) : WorkflowContext {
    override val state: ExpressionPrinter
        get() = expressionPrinter

    override val config: ChannelExpressionTracker
        get() = tracker

    override val resources: WorkflowRegistry
        get() = workflowRegistry

    override fun close() = tracker.close()

    override suspend fun createSerializable(): Serializable? {
        return tracker.awaitVariables()
    }

    override suspend fun resolve(name: String): Any? {
        // A name missing from inputs and a name mapped to null both give null here.
        val result = inputs[name]
        // The check means the interpolated message is only built when the logger level compares at
        // or above DEBUG.
        if (logger.level >= WorkflowLogger.Level.DEBUG) {
            logger.writer.debug("Input \'$name\' evaluated to: $result")
        }
        return result
    }

    override suspend fun awaitResult(): Map<String, Any?> {
        // Returns a new map with the same keys and values, logging each entry as it is copied.
        return inputs.mapValues { (key, input) ->
            input.also {
                if (logger.level >= WorkflowLogger.Level.DEBUG) {
                    logger.writer.debug("Input \'$key\' evaluated to: $it")
                }
            }
        }
    }

    override fun lookup(name: String): Expression? {
        // Values read this way must be Expression or null; any other type makes the cast throw
        // ClassCastException.
        return inputs[name] as Expression?
    }
}

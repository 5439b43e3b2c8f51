/*
 * Runs a named workflow step once for each element of a list or channel input, in map, filter or
 * for-each mode. execute reads the inputs and builds a LoopActionContext through buildAction.
 * collectResults then turns the item flow into a result flow, or null for for-each. Finally
 * execute either gathers that flow into a list or copies it into a closed channel. Each item run
 * goes through invokeWithItem, which gives the step a child scope holding the item and the shared
 * context.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.BasicExpressionPrinter
import io.branch.workfloworchestration.core.Expression
import io.branch.workfloworchestration.core.MapExpression
import io.branch.workfloworchestration.core.MissingRequiredInputException
import io.branch.workfloworchestration.core.NestedScope
import io.branch.workfloworchestration.core.ScopedWorkflowContext
import io.branch.workfloworchestration.core.SimpleScope
import io.branch.workfloworchestration.core.ChannelExpressionTracker
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class LoopAction2 : WorkflowStep {
    override val name: String = "builtins/LoopAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        val list = context.resolve("list")
        // A List supplies its element count, which becomes the buffer capacity in input-order map
        // mode. A Channel has no known length, so 1 is used instead; an empty list gives size 0,
        // which is a rendezvous buffer.
        val (size, flow) = when (list) {
            is List<*> -> list.size to list.asFlow()
            is Channel<*> -> 1 to list.receiveAsFlow()
            else -> throw MissingRequiredInputException("missing required input `list` as Iterative")
        }
        // This is built after the list check, so a bad `list` is reported before a missing
        // `workflow` or an invalid mode, order or collect value.
        val action = context.buildAction()
        val result = collectResults(flow, action, size)
        return when (action.collect) {
            // result is null only in for-each mode, so await-all then returns null instead of a
            // list.
            LoopAction.Collect.AWAIT_ALL -> result?.toList(mutableListOf())
            LoopAction.Collect.EMIT -> {
                val channel = Channel<Any?>(Channel.UNLIMITED)
                // coroutineScope returns only after every result has been sent and the channel
                // closed. Because the capacity is UNLIMITED, send never suspends, so the returned
                // channel already holds every result; in for-each mode it comes back empty and
                // closed.
                coroutineScope {
                    result?.collect { channel.send(it) }
                    channel.close()
                }
                channel
            }
        }
    }

    private suspend fun WorkflowContext.resolveOrder(): LoopAction.ResultOrder {
        // A missing or non-String `order` falls back to input-order; any other string throws.
        return when (val value = resolve("order") as? String ?: "input-order") {
            "input-order" -> LoopAction.ResultOrder.INPUT_ORDER
            "result-order" -> LoopAction.ResultOrder.RESULT_ORDER
            else -> throw IllegalArgumentException("order must be either input-order and result-order")
        }
    }

    private suspend fun WorkflowContext.buildAction(): LoopActionContext {
        val workflowName = resolve("workflow") as? String
            ?: throw MissingRequiredInputException("missing required input `workflow` as String")
        val context = resolve("context")
        // This is kept as a MapExpression. invokeWithItem passes its value map as each item run's
        // template, or an empty map when it is absent or of another type.
        val metadata = lookup("template") as? MapExpression
        val workflow = resources.findStep(workflowName)
        val collect = resolveCollect()
        val mode = resolveMode()
        val order = resolveOrder()
        return LoopActionContext(
            scope,
            resources,
            this.workflowName,
            context,
            metadata,
            workflow,
            mode,
            order,
            collect,
            logger,
            config
        )
    }

    private suspend fun collectResults(
        flow: Flow<Any?>,
        action: LoopActionContext,
        size: Int
    ): Flow<Any?>? {
        return when (action.mode) {
            LoopAction.LoopMode.MAP -> when (action.order) {
                LoopAction.ResultOrder.INPUT_ORDER -> LoopFlow(1).apply {
                    // Buffering by the list size lets up to that many items be read ahead of
                    // whoever collects the LoopFlow.
                    upstream = flow.buffer(size)
                    database = this@LoopAction2
                    argument = action
                }

                LoopAction.ResultOrder.RESULT_ORDER -> {
                    val channel = Channel<Any?>(Channel.UNLIMITED)
                    // Each item runs on its own, results are sent as soon as they are ready
                    coroutineScope {
                        val jobs = mutableListOf<Job>()
                        // Each item gets its own coroutine, so items run concurrently and results
                        // reach the channel in completion order. For example, if item 2 finishes
                        // before item 1, its result comes first.
                        flow.collect { item ->
                            jobs.add(launch { channel.send(action.invokeWithItem(item)) })
                        }
                        // The channel is closed only after every job joins, so the returned flow
                        // can end. The whole loop has already finished by the time this branch
                        // returns.
                        jobs.joinAll()
                        channel.close()
                    }
                    channel.receiveAsFlow()
                }
            }

            LoopAction.LoopMode.FILTER -> LoopFlow(0).apply {
                upstream = flow
                database = this@LoopAction2
                argument = action
            }

            LoopAction.LoopMode.FOR_EACH -> {
                // Items run one after another and their results are discarded.
                flow.collect { action.invokeWithItem(it) }
                null
            }
        }
    }

    private suspend fun WorkflowContext.resolveMode(): LoopAction.LoopMode {
        // A missing or non-String `mode` defaults to map; `collect` below likewise defaults to
        // await-all.
        val value = resolve("mode") as? String ?: "map"
        return when (value) {
            "map" -> LoopAction.LoopMode.MAP
            "filter" -> LoopAction.LoopMode.FILTER
            "for-each" -> LoopAction.LoopMode.FOR_EACH
            else -> throw IllegalArgumentException("LoopMode must be one of (map, filter, for-each)")
        }
    }

    private suspend fun WorkflowContext.resolveCollect(): LoopAction.Collect {
        val value = resolve("collect") as? String ?: "await-all"
        return when (value) {
            "await-all" -> LoopAction.Collect.AWAIT_ALL
            "emit" -> LoopAction.Collect.EMIT
            else -> throw IllegalArgumentException("Collect must be one of (await-all, emit)")
        }
    }
}

/**
 * This runs the loop's workflow step for one item in a fresh ScopedWorkflowContext whose scope
 * nests a new SimpleScope over the loop's scope, then awaits that run's scope. A null item or
 * context adds no key to the inner map.
 */
internal suspend fun LoopActionContext.invokeWithItem(item: Any? = null): Any? = workflow.run(
    ScopedWorkflowContext(
        ChannelExpressionTracker(),
        BasicExpressionPrinter(),
        NestedScope(
            SimpleScope(HashMap<String, Any?>().apply {
                item?.let { set("item", it) }
                context?.let { set("context", it) }
            }),
            scope
        ),
        logger,
        workflowRegistry,
        requestId,
        template?.value as Map<String, Expression>? ?: mapOf()
    )
).scope.await()

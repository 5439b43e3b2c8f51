/*
 * Runs a graph of workflow nodes. Root nodes are launched first, and each node runs in its own
 * coroutine and reports back through the channel. onEvent folds each report into the runner's
 * collections and launches children once all their parents have completed or been skipped. Each
 * launched node gets a scope copied from those collections at launch time, so it sees earlier
 * outputs, skip flags and run infos but not later changes. The channel closes when every node is
 * completed or skipped, when there are no roots, or on the first error, which also cancels running
 * jobs, marks the other nodes as cancelled and rethrows the cause.
 */
package io.branch.workfloworchestration.core

import io.branch.search.internal.workflow.WorkflowLoggerAdapter
import io.branch.workfloworchestration.prelude.PreludeRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import timing.Clock

class WorkflowRunner(
    val channel: Channel<AbstractWorkflowElement>,
    val scope: CoroutineScope,
    val definition: WorkflowProps,
    val context: WorkflowContext,
    val logger: WorkflowLoggerAdapter,
    val clock: Clock
) {

    /**
     * Maps a node id to its output. A Completed event with a null result leaves no entry, so that
     * node is absent from the jobs map in the snapshot.
     */
    val outputs = mutableMapOf<String, Any?>()
    val runInfos = mutableMapOf<String, RunInfo>()
    /**
     * Ids that sent ProgressOutcome and have not yet sent Completed or Skipped. On error, these
     * are the nodes restamped as cancelled.
     */
    val pending = mutableSetOf<String>()
    /**
     * Every launched node coroutine, kept so that an ErrorOutcome can cancel the ones still
     * running.
     */
    val jobs = mutableListOf<Job>()
    /**
     * Values are only ever set to true. checkFinished counts the keys and the error path tests for
     * key presence.
     */
    val skipped = mutableMapOf<String, Boolean>()
    val completed = mutableSetOf<String>()

    companion object {
        // Registers the prelude functions once, when the class is loaded.
        init {
            PreludeRegistry.buildFunctions()
        }
    }

    suspend fun execute(node: DagNode, scope: VariableLookup) {
        // Raw nanoseconds, later divided by 1e9 for RunInfo, so 2_500_000_000 becomes 2.5 seconds.
        val start = clock.nanoTime()
        val id = node.id
        try {
            // Sent before the condition check so the node is marked pending while it runs. A
            // skipped node is removed again when its Skipped event is handled.
            channel.send(ProgressOutcome(id))
            if (checkCondition(node, scope)) {
                channel.send(
                    Skipped(
                        id, RunInfo(
                            start / 1e9,
                            clock.nanoTime() / 1e9,
                            RunStatus.Skipped,
                            "null"
                        )
                    )
                )
                return
            }
            val execution = node.workflow.run(
                ScopedWorkflowContext(
                    ChannelExpressionTracker(),
                    context.state,
                    scope,
                    logger,
                    definition.registry,
                    context.workflowName,
                    node.inputs
                )
            )
            // The execution scope is started in the runner's scope, while this coroutine suspends
            // on its await for the result.
            this.scope.launch {
                execution.scope.start()
            }
            var result: Any? = execution.scope.await()

            val outputExpression = node.output
            if (outputExpression != null) {
                // The output expression can reshape the raw result, which it sees as the variable
                // result layered over the node's snapshot scope.
                result = TappedExpression(context.config, "output", outputExpression).evaluate(
                    ExpressionContext(
                        logger,
                        context.state
                    ), NestedScope(SimpleScope(mapOf("result" to result)), scope)
                )
            }
            if (logger.level >= WorkflowLogger.Level.DEBUG) {
                logger.writer.debug("$id produced: $result")
            }
            // The run info comes from the execution's job and is sent with the inspection value
            // added.
            val runInfo = execution.job.await()
            val inspection = runInspection(node, scope, result)
            channel.send(Completed(id, result, runInfo.copy(inspection = inspection)))
        } catch (e: WorkflowFailedException) {
            if (logger.level >= WorkflowLogger.Level.ERROR) {
                logger.writer.error("error: $id", e)
            }
            val info = e.runInfo
            val inspection = runInspection(node, scope, null)
            val runInfo = info.copy(inspection = inspection)
            // A truthy continueOnError expression lets the node complete without output.
            if (node.allowFailure.evaluateBoolean(ExpressionContext(logger, context.state), scope)) {
                channel.send(Completed(id, null, runInfo))
            } else {
                channel.send(ErrorOutcome(id, cause = e, runInfo = runInfo))
            }
        } catch (e: Throwable) {
            if (logger.level >= WorkflowLogger.Level.ERROR) {
                logger.writer.error("error: $id", e)
            }
            val status = RunStatus.Error
            val startSec = start / 1e9
            val endSec = clock.nanoTime() / 1e9
            val inspection = runInspection(node, scope, null)
            val info = RunInfo(
                startSec,
                endSec,
                status,
                "null",
                inspection = inspection,
                exception = e
            )
            if (node.allowFailure.evaluateBoolean(ExpressionContext(logger, context.state), scope)) {
                channel.send(Completed(id, null, info))
            } else {
                channel.send(ErrorOutcome(id, cause = e, runInfo = info))
            }
        }
    }

    suspend fun runInspection(node: DagNode, scope: VariableLookup, value: Any?): Any? {
        val id = node.id
        val outcome = runCatching {
            node.inspection?.evaluate(
                ExpressionContext(
                    logger,
                    context.state
                ), NestedScope(SimpleScope(mapOf("result" to value)), scope)
            )
        }
        // A successful evaluation returns its value, and a node without an inspection expression
        // returns null. A thrown error is logged and turns into null.
        val error = outcome.exceptionOrNull() ?: return outcome.getOrNull()
        if (logger.level >= WorkflowLogger.Level.ERROR) {
            logger.writer.error("node[$id]: runInfo inspection failed on evaluation", error)
        }
        return null
    }

    // Returns true when the node has a condition that evaluates falsy, i.e. the node is skipped.
    suspend fun checkCondition(node: DagNode, scope: VariableLookup): Boolean {
        // Nodes without an if expression always run.
        val cond = node.`if` ?: return false
        return !TypeUtils.isTruthy(cond.evaluate(
            ExpressionContext(
                logger,
                context.state
            ), scope
        ))
    }

    suspend fun scheduleReadyDependents(id: String) {
        val node = definition.getDag(id) ?: return
        for (childId in node.children) {
            // Child ids that the definition does not know are ignored.
            val child = definition.getDag(childId) ?: continue
            val parentIds = child.parents
            // A node without a parent set is never scheduled as a dependent.
            val ready = parentIds != null && parentIds.all { pid ->
                val parent = definition.getDag(pid) ?: return@all true
                // Skipped parents unblock children just as completed ones do, so a skipped branch
                // does not stall its dependents.
                parent.id in completed || skipped[parent.id] == true
            }
            if (ready) {
                if (logger.level >= WorkflowLogger.Level.INFO) {
                    logger.writer.info("isReady: ${child.id}")
                }
                launchNode(child.id)
            } else {
                if (logger.level >= WorkflowLogger.Level.INFO) {
                    logger.writer.info("isNotReady: ${child.id}")
                }
            }
        }
    }

    suspend fun buildSnapshot(): VariableLookup {
        // outputs, skipped and completed are copied, so a launched node keeps its launch-time view
        // while the live collections change. workflowInputs comes from awaiting the context's
        // result.
        val snapshot = mapOf(
            "prelude" to definition.preludes,
            "workflowInputs" to context.awaitResult(),
            "jobs" to HashMap(outputs),
            "skipped" to HashMap(skipped),
            "completed" to HashSet(completed),
            "runInfo" to runInfos.map { (nodeId, info) ->
                nodeId to buildMap<String, Any?> {
                    put("startTimeInSec", info.startTimeInSec)
                    put("endTimeInSec", info.endTimeInSec)
                    put("status", info.status.prettyName)
                    put("outputType", info.outputType)
                    info.details?.let { put("details", it) }
                    info.inspection?.let { put("inspection", it) }
                    // An exception is exposed only when both its class simple name and its message
                    // are non-null. Otherwise no exception entry is written.
                    info.exception
                        ?.let {
                            val name = it::class.simpleName
                            val message = it.message
                            if (name != null && message != null) {
                                put("exception", mapOf("name" to name, "message" to message))
                            }
                        }
                }
            }.toMap()
        )
        // The snapshot is nested over a scope of the prelude map, which is also reachable under
        // the prelude key.
        return NestedScope(SimpleScope(snapshot), SimpleScope(definition.preludes as Map<String, Any?>))
    }

    fun checkFinished() {
        // Counts distinct ids. For example, five nodes with three completed and two skipped close
        // the channel, ending the event stream.
        if (skipped.size + completed.size == definition.dags.size) {
            channel.close()
        }
    }

    suspend fun launchNode(id: String) {
        val node = definition.getDag(id) ?: return
        // The snapshot is taken before launching, so the node sees the state at the moment it
        // became ready.
        val scope = buildSnapshot()
        jobs += this.scope.launch {
            execute(node, scope)
        }
    }

    suspend fun evaluateOutput(): Any? {
        // The snapshot, including the wait for workflow inputs, is built even when there is no
        // outputs expression.
        val scope = buildSnapshot()
        val output = definition.outputs ?: return null
        return output.evaluate(ExpressionContext(logger, context.state), scope)
    }

    suspend fun onEvent(event: AbstractWorkflowElement) {
        when (event) {
            is ProgressOutcome -> {
                pending.add(event.id)
            }

            is Completed -> {
                completed.add(event.id)
                pending.remove(event.id)
                event.results?.let { outputs[event.id] = it }
                event.runInfo?.let { runInfos[event.id] = it }
                // Dependents are checked after this id is added to completed, because readiness
                // reads that set.
                scheduleReadyDependents(event.id)
                checkFinished()
            }

            is Skipped -> {
                pending.remove(event.id)
                skipped[event.id] = true
                runInfos[event.id] = event.runInfo
                scheduleReadyDependents(event.id)
                checkFinished()
            }

            is ErrorOutcome -> {
                event.runInfo?.let { runInfos[event.id] = it }
                // Every job not yet completed is cancelled, including siblings still running.
                for (job in jobs) {
                    if (!job.isCompleted) job.cancel()
                }
                // Nodes still running are marked as cancelled by the failing sibling.
                for (pendingId in pending) {
                    if (pendingId != event.id) {
                        val info = runInfos[pendingId]
                        // Nodes with a run entry are restamped; others get a zero-length cancelled entry.
                        val now = clock.nanoTime() / 1e9
                        runInfos[pendingId] = info?.copy(
                            endTimeInSec = now,
                            status = RunStatus.CancelledBySiblingsErrors
                        ) ?: RunInfo(now, now, RunStatus.CancelledBySiblingsErrors, "null")
                    }
                }
                // Nodes that never started get a zero-length cancelled entry.
                val notStarted = definition.dags.values.filter {
                    it.id !in completed && !skipped.containsKey(it.id) && it.id !in pending
                }
                for (node in notStarted) {
                    if (node.id != event.id) {
                        val now = clock.nanoTime() / 1e9
                        runInfos[node.id] = RunInfo(now, now, RunStatus.CancelledBySiblingsErrors, "null")
                    }
                }
                // Closing ends the event stream, and the rethrown cause propagates out of onEvent
                // to its caller.
                channel.close()
                throw event.cause
            }
        }
    }

    suspend fun startRootNodes() {
        // Roots are nodes with a null or empty parent list. With no roots, the channel closes at
        // once so nothing waits on an empty run.
        val roots = definition.dags.values.filter { it.parents.isNullOrEmpty() }
        if (roots.isEmpty()) {
            channel.close()
            return
        }
        for (node in roots) {
            launchNode(node.id)
        }
    }
}

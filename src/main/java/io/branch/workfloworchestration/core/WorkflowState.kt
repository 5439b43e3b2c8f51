/*
 * Runs a workflow's nodes as a dependency graph of coroutines and tracks their progress.
 * startRootNodes launches every node without dependencies. Each node coroutine reports through the
 * shared event channel. handleEvent applies those events to the bookkeeping collections, launches
 * dependants once all their dependencies have completed or been skipped, and closes the channel
 * when every node is accounted for. A failure event cancels the launched jobs, marks unfinished
 * nodes as cancelled, closes the channel and rethrows; runFinalizer evaluates the workflow output
 * against a fresh snapshot of the state.
 */
package io.branch.workfloworchestration.core

import io.branch.workfloworchestration.core.WorkflowEvent.NodeCompletedEvent
import io.branch.workfloworchestration.core.WorkflowEvent.NodeFailedEvent
import io.branch.workfloworchestration.core.WorkflowEvent.NodeStartedEvent
import io.branch.workfloworchestration.core.WorkflowEvent.NodeSucceededEvent
import io.branch.workfloworchestration.prelude.PreludeBootstrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import timing.Clock
import timing.nanoToDurationInSec

/**
 * Holds the mutable run state. handleEvent changes it, while each node coroutine only reads the
 * copy that buildSnapshot made when the node was launched.
 */
internal class WorkflowState(
    private val events: Channel<WorkflowEvent>,
    private val scope: CoroutineScope,
    private val definition: WorkflowConfig,
    private val runtime: WorkflowContext,
    private val logger: WorkflowLogger,
    private val clock: Clock,
) {
    /**
     * Output of each succeeded node by name. Null values are never stored, so a node that
     * succeeded with null, including one let through by continueOnError, has no entry here.
     */
    val results = mutableMapOf<String, Any?>()
    /**
     * Timing and status per node, filled from success, skip and failure events and, on failure,
     * for every node that had not finished.
     */
    val runInfos = mutableMapOf<String, RunInfo>()
    /**
     * Nodes that sent a started event but no success or completed event yet; a failing node is
     * never removed from this set.
     */
    val pendingNodes = mutableSetOf<String>()
    /**
     * Node coroutines started by launchNode, kept so a failure can cancel those still running.
     */
    val jobs = mutableListOf<Job>()
    /**
     * handleEvent only ever stores true here; isReady reads the true values, and closeIfFinished
     * and the failure branch read the keys.
     */
    val skippedNodes = mutableMapOf<String, Boolean?>()
    /**
     * Nodes that succeeded, including ones whose error was allowed through by continueOnError.
     */
    val completedNodes = mutableSetOf<String>()

    /**
     * Each branch updates the collections before scheduling or the finish check, because isReady
     * and closeIfFinished read them.
     */
    suspend fun handleEvent(event: WorkflowEvent) {
        when (event) {
            is NodeStartedEvent -> {
                pendingNodes.add(event.name)
            }

            is NodeSucceededEvent -> {
                completedNodes.add(event.name)
                pendingNodes.remove(event.name)
                if (event.value != null) {
                    results[event.name] = event.value
                }
                event.info?.let { runInfos[event.name] = it }
                // Runs after completedNodes is updated, so isReady already counts this node as
                // done.
                scheduleReadyDependents(event.name)
                closeIfFinished()
            }

            is NodeCompletedEvent -> {
                // runNode sends this event only for skipped nodes, so the node counts as skipped
                // rather than completed, yet it still unblocks dependants because isReady accepts
                // skipped dependencies.
                pendingNodes.remove(event.name)
                skippedNodes[event.name] = true
                event.info?.let { runInfos[event.name] = it }
                scheduleReadyDependents(event.name)
                closeIfFinished()
            }

            is NodeFailedEvent -> {
                event.info?.let { runInfos[event.name] = it }
                // Finished jobs are left alone; only coroutines still running are cancelled.
                jobs.forEach { job ->
                    if (!job.isCompleted) job.cancel()
                }

                // Pending nodes are rewritten as cancelled, and running ones, which hold no RunInfo
                // yet, get a zero-length one; the failing node keeps the info it just reported.
                pendingNodes
                    .filter { it != event.name }
                    .forEach {
                        val oldRunInfo = runInfos[it]
                        val now = clock.nanoTime().nanoToDurationInSec().toDouble()
                        runInfos[it] = oldRunInfo?.copy(
                            endTimeInSec = now,
                            status = RunStatus.CancelledBySiblingsErrors,
                            outputType = "null"
                        ) ?: RunInfo(
                            startTimeInSec = now,
                            endTimeInSec = now,
                            status = RunStatus.CancelledBySiblingsErrors,
                            outputType = "null"
                        )
                    }

                // nodes that never started are reported as cancelled as well
                definition.nodes.values
                    .filter {
                        // A node with none of these marks never started, such as a dependant still
                        // waiting on an unfinished dependency.
                        !completedNodes.contains(it.name) &&
                                !skippedNodes.containsKey(it.name) &&
                                !pendingNodes.contains(it.name)
                    }
                    .forEach {
                        // Keeps the failing node's own reported info from being overwritten.
                        if (it.name != event.name) {
                            val now = clock.nanoTime().nanoToDurationInSec().toDouble()
                            runInfos[it.name] = RunInfo(
                                startTimeInSec = now,
                                endTimeInSec = now,
                                status = RunStatus.CancelledBySiblingsErrors,
                                outputType = "null"
                            )
                        }
                    }

                // The channel is closed before the throw, and the error that leaves handleEvent is
                // the failing node's own error.
                events.close()
                throw event.error
            }

            else -> {}
        }
    }

    suspend fun startRootNodes() {
        // Roots are nodes whose dependsOn is null or empty.
        val rootNodes = definition.nodes.values.filter { it.dependsOn.isNullOrEmpty() }
        // With no roots no node would ever send an event, so the channel is closed at once instead
        // of waiting for events that never come.
        if (rootNodes.isEmpty()) {
            events.close()
            return
        }
        rootNodes.forEach {
            launchNode(it.name)
        }
    }

    private suspend fun scheduleReadyDependents(completedName: String) {
        // Checks every dependant of the node that just finished; names that do not resolve are
        // ignored. A dependant with several dependencies launches only after the last one
        // finishes: D on A and B stays waiting after A, then launches after B.
        definition.findNode(completedName)?.dependants?.forEach { dependantName ->
            val dependant = definition.findNode(dependantName)

            if (dependant != null) {
                if (isReady(dependant)) {
                    // Logs only when the logger's level is at or past INFO in the enum's declared
                    // order.
                    if (logger.level.ordinal >= WorkflowLogger.Level.INFO.ordinal) {
                        logger.writer.info("isReady: ${dependant.name}")
                    }
                    launchNode(dependant.name)
                } else {
                    if (logger.level.ordinal >= WorkflowLogger.Level.INFO.ordinal) {
                        logger.writer.info("isNotReady: ${dependant.name}")
                    }
                }
            }
        }
    }

    // a dependency counts as satisfied when it is unknown, completed or skipped
    private fun isReady(node: NodeSpec): Boolean {
        // A null dependsOn gives null, which is not true, so such a node is never ready here; an
        // empty list is ready, since all on an empty list is true.
        return node.dependsOn?.all { depName ->
            val dep = definition.findNode(depName)
            dep == null ||
                    completedNodes.contains(dep.name) ||
                    skippedNodes[dep.name] == true
        } == true
    }

    private suspend fun launchNode(name: String) {
        // An unknown name launches nothing.
        val node = definition.findNode(name) ?: return
        // The snapshot is taken before the coroutine starts, so the node sees the state as of its
        // launch, with all its dependencies already finished.
        val snapshot = buildSnapshot()

        jobs += scope.launch {
            runNode(node, snapshot)
        }
    }

    /**
     * Runs one node and reports the outcome only through events: started, then completed for a
     * skip, succeeded, or failed. The scope parameter is the node's snapshot and shadows the
     * class's coroutine scope, which is reached as this.scope.
     */
    private suspend fun runNode(
        node: NodeSpec,
        scope: Scope
    ) {
        // Read first, so skip and error timings also include the time spent evaluating the
        // condition.
        val startTime = clock.nanoTime()

        try {
            events.send(NodeStartedEvent(node.name))

            val isSkipped = evaluateSkipCondition(node, scope)
            if (isSkipped) {
                // send complete event for skipped nodes
                events.send(
                    NodeCompletedEvent(
                        name = node.name,
                        info = RunInfo(
                            startTimeInSec = startTime.nanoToDurationInSec().toDouble(),
                            endTimeInSec = clock.nanoTime().nanoToDurationInSec().toDouble(),
                            status = RunStatus.Skipped,
                            outputType = "null"
                        )
                    )
                )

                return
            }

            val tracker = runtime.expressionTracker().channelTracker()
            val result = node.executor.execute(
                context = ScopedWorkflowContext(
                    delegate = runtime.delegate(),
                    expressionValueTracker = tracker,
                    scope = scope,
                    logger = logger,
                    lambdaServiceDefinition = definition.lambdaServiceDefinition,

                    params = runtime.params(),
                    nodeDependencies = node.nodeDependencies
                )
            )

            // Executor events are forwarded by a separate coroutine in the class's scope, so
            // forwarding runs alongside the await below; this coroutine is not added to jobs.
            this.scope.launch {
                result.collectEvents { event -> events.send(event) }
            }

            var value = result.await()

            // With an output expression, the node's value is replaced by that expression evaluated
            // with result bound to the raw value, on top of the snapshot.
            val output = node.output
            if (output != null) {
                val tapped = runtime.expressionTracker().tap("output", output)
                value = tapped.evaluate(
                    EvaluationContext(
                        logger = logger,
                        workflowRuntime = runtime.delegate()
                    ),
                    MapScope(
                        MapVariables(
                            mapOf("result" to value)
                        ),
                        scope
                    )
                )
            }

            if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("${node.name} produced: $value")
            }

            // The executor's run info is awaited after the value, and inspection sees the value
            // after the output expression.
            val info = result.runInfo.await()

            val inspection = inspectResult(node, scope, value)

            events.send(
                NodeSucceededEvent(
                    name = node.name,
                    value = value,
                    info = info.copy(inspection = inspection)
                )
            )
        } catch (error: WorkflowFailedException) {
            if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                logger.writer.error("error: ${node.name}", error)
            }
            // The exception carries its own RunInfo, so its timing and status are kept and only
            // the inspection, run with a null result, is added.
            val info = error.runInfo.copy(
                inspection = inspectResult(node, scope, null)
            )
            // When continueOnError holds, the error is reported as a success with a null value, so
            // dependants still run and nothing enters results, while the recorded info is still
            // the one built from the error.
            if (
                evaluateCondition(
                    node.continueOnError,
                    EvaluationContext(
                        logger = logger,
                        workflowRuntime = runtime.delegate()
                    ),
                    scope
                )
            ) {
                events.send(
                    NodeSucceededEvent(
                        name = node.name,
                        value = null,
                        info = info
                    )
                )
            } else {
                events.send(
                    NodeFailedEvent(
                        name = node.name,
                        error = error,
                        info = info
                    )
                )
            }
        } catch (error: Throwable) {
            if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                logger.writer.error("error: ${node.name}", error)
            }
            // Any other error gets a new RunInfo spanning startTime to now, with Error status and
            // the error attached.
            val info = RunInfo(
                startTimeInSec = startTime.nanoToDurationInSec().toDouble(),
                endTimeInSec = clock.nanoTime().nanoToDurationInSec().toDouble(),
                status = RunStatus.Error,
                outputType = "null",
                inspection = inspectResult(node, scope, null),
                error = error
            )
            if (
                evaluateCondition(
                    node.continueOnError,
                    EvaluationContext(
                        logger = logger,
                        workflowRuntime = runtime.delegate()
                    ),
                    scope
                )
            ) {
                events.send(
                    NodeSucceededEvent(
                        name = node.name,
                        value = null,
                        info = info
                    )
                )
            } else {
                events.send(
                    NodeFailedEvent(
                        name = node.name,
                        error = error,
                        info = info
                    )
                )
            }
        }
    }

    private suspend fun inspectResult(
        node: NodeSpec,
        scope: Scope,
        value: Any?
    ): Any? {
        // Without an inspection expression, nothing is evaluated and the result is null.
        val inspection = node.inspection ?: return null

        return try {
            // Binds result and falls back to the node snapshot for every other name.
            val scope = MapScope(
                MapVariables(
                    mapOf("result" to value)
                ),
                scope
            )

            inspection.evaluate(
                context = EvaluationContext(
                    logger = logger,
                    workflowRuntime = runtime.delegate()
                ),
                scope = scope
            )
        } catch (e: Throwable) {
            // Failures are logged and swallowed, so a broken inspection expression never changes a
            // node's outcome.
            if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                logger.writer.error("node[${node.name}]: runInfo inspection failed on evaluation", e)
            }
            return null
        }
    }

    private suspend fun evaluateSkipCondition(
        node: NodeSpec,
        scope: Scope
    ): Boolean {
        // No condition means the node runs. The condition says when to run: a truthy result runs
        // the node, a falsy one skips it, so a condition evaluating to false returns true here.
        // The return inside let leaves the function directly.
        return node.condition?.let { condition ->
            val result = condition.evaluate(
                EvaluationContext(
                    logger = logger,
                    workflowRuntime = runtime.delegate(),
                ),
                scope
            )

            return !TypeUtils.isTruthy(result)
        } ?: false
    }

    private suspend fun buildSnapshot(): Scope {
        // Collections are copied so later updates from handleEvent do not reach a node whose
        // snapshot was already taken; names not found here fall back to the prelude as parent
        // scope.
        return MapScope(
            variables = MapVariables(
                buildMap<String, Any?> {
                    put("prelude", definition.prelude)
                    put("workflowInputs", runtime.workflowInputs())
                    // Under the key jobs lie node outputs, not coroutines.
                    put("jobs", HashMap(results))
                    put("skipped", HashMap(skippedNodes))
                    put("completed", HashSet(completedNodes))

                    // Each RunInfo becomes a plain map with the status's prettyName; the details,
                    // inspection and exception keys appear only when set.
                    put(
                        "runInfo",
                        runInfos.map { (name, runInfo) ->
                            Pair(
                                name,
                                buildMap<String, Any?> {
                                    put("startTimeInSec", runInfo.startTimeInSec)
                                    put("endTimeInSec", runInfo.endTimeInSec)
                                    put("status", runInfo.status.prettyName)
                                    put("outputType", runInfo.outputType)

                                    runInfo.info?.let {
                                        put("details", it)
                                    }

                                    runInfo.inspection?.let {
                                        put("inspection", it)
                                    }

                                    runInfo.error?.let { error ->
                                        val errorName = error::class.simpleName
                                        val errorMessage = error.message

                                        // The exception entry is left out unless both the simple
                                        // class name and the message exist; an anonymous exception
                                        // class, for one, has no simple name.
                                        if (errorName != null && errorMessage != null) {
                                            put(
                                                "exception", mapOf(
                                                    "name" to errorName,
                                                    "message" to errorMessage
                                                )
                                            )
                                        }
                                    }
                                }
                            )
                        }.toMap()
                    )
                }
            ),
            parentScope = MapVariables(definition.prelude)
        )
    }

    private fun closeIfFinished() {
        // Continue-on-error successes count in completedNodes, so with five nodes, four completed
        // and one skipped close the channel. A failed node is in neither, but the failure branch
        // closes the channel itself.
        if (completedNodes.size + skippedNodes.size == definition.nodes.size) {
            events.close()
        }
    }

    /**
     * Evaluates the workflow output against the state at the time of the call and returns null
     * when no output expression is defined.
     */
    suspend fun runFinalizer(): Any? {
        val snapshot = buildSnapshot()
        return definition.output?.evaluate(
            EvaluationContext(
                logger = logger,
                workflowRuntime = runtime.delegate()
            ),
            snapshot
        )
    }

    companion object {
        /**
         * Runs once when the class is initialized, before any instance exists.
         */
        init {
            PreludeBootstrap.initialize()
        }
    }
}

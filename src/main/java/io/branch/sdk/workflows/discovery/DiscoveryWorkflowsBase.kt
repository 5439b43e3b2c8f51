/*
 * Builds a workflow registry with built-in actions and a table of named functions, then runs the
 * autosuggest, search and zero-state triggers and records what they return. Each run method adds
 * the cancellation token to the request inputs under "signal" and runs the workflow inside a
 * coroutineScope. It then flattens the content of every container into one list, tags the
 * collector with the container types, and hands both to requestRecorder. updateWorkflows links new
 * definitions through the factory built in init, merges the triggers map, and then prunes registry
 * components that no trigger still reaches. The registry, the triggers map and the recorder are
 * shared by all of these methods.
 */
package io.branch.sdk.workflows.discovery

import io.branch.sdk.workflows.discovery.action.MapPatchAction
import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.sdk.workflows.discovery.storage.RegistryUpdateResultImpl
import io.branch.search.internal.workflow.DiscoveryWorkflowAdapter
import io.branch.search.internal.workflow.WorkflowLoggerAdapter
import io.branch.search.internal.workflow.dictionary.ResourceStringProvider
import io.branch.workfloworchestration.builtins.CoalesceAction
import io.branch.workfloworchestration.builtins.DelayAction
import io.branch.workfloworchestration.builtins.EchoAction
import io.branch.workfloworchestration.builtins.EchoSingularAction
import io.branch.workfloworchestration.builtins.LogAction
import io.branch.workfloworchestration.builtins.LoopAction2
import io.branch.workfloworchestration.builtins.MapGetAction
import io.branch.workfloworchestration.builtins.StatementAction
import io.branch.workfloworchestration.builtins.StringReplaceAction
import io.branch.workfloworchestration.builtins.StringToLongAction
import io.branch.workfloworchestration.builtins.TimeoutAction
import io.branch.workfloworchestration.core.ActionWorkflow
import io.branch.workfloworchestration.core.WorkflowRegistryImpl
import io.branch.workfloworchestration.core.BasicExpressionPrinter
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.MapWorkflowContext
import io.branch.workfloworchestration.core.UniqueRegistry
import io.branch.workfloworchestration.core.ChannelExpressionTracker
import io.branch.workfloworchestration.core.Workflow
import io.branch.workfloworchestration.core.WorkflowCatalog
import io.branch.workfloworchestration.core.WorkflowFactory
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.WorkflowResult
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.coroutineScope
import app.compat.MultiListenerAdapter
import metrics.RequestContext
import workflow.dto.WorkflowDefinition
import app.metrics2.ResultSource
import app.metrics2.RunRecorder

/**
 * The values in triggers are step names; pruning looks them up in registry.workflows, and
 * updateWorkflows changes this map in place.
 */
internal abstract class DiscoveryWorkflowsBase(
    private val context: WorkflowLoggerAdapter,
    private val registry: WorkflowRegistryImpl,
    internal val triggers: MutableMap<Trigger, String>,
    internal val requestRecorder: RunRecorder,
    adapter: DiscoveryWorkflowAdapter,
    resourceStrings: ResourceStringProvider,
) {
    internal val lock = ReentrantLock()
    internal val logger: WorkflowLoggerAdapter get() = context
    /**
     * This is assigned only at the end of init, after every action and function below has been
     * registered, so the factory is built from the full set.
     */
    private val workflowRunner: WorkflowFactory

    init {
        // Register the log action and other built-in actions.
        registry.register(LogAction(context))


        // These built-ins are registered in list order, after LogAction and before MapPatchAction.
        listOf(
            CoalesceAction(),
            DelayAction(),
            EchoAction(),
            EchoSingularAction(),
            LoopAction2(),
            MapGetAction(),
            StatementAction(),
            StringReplaceAction(),
            StringToLongAction(),
            TimeoutAction(),
           ).forEach {
            registry.register(it)
        }

        registry.register(MapPatchAction())

        // Because the named assignments below come after putAll, any key that also appears in
        // DISCO_EXTRA_FUNCTIONS is replaced by the entry set here.
        val uniqueRegistry = UniqueRegistry()
        // Register the extra functions over the prelude ones.
        uniqueRegistry.entries.putAll(DISCO_EXTRA_FUNCTIONS)

        // Each FuncValue wraps a bound invoke reference, so the function object and the
        // resourceStrings or adapter it holds are created once per instance.
        uniqueRegistry.entries["toLocale"] = FuncValue(PreludeFunction1(resourceStrings)::invoke)

        // The SSML functions are only registered when SSML is available.
        if (adapter.ssml_isAvailable()) {
            uniqueRegistry.entries["ssmlPrepareUserQuery"] =
                FuncValue(PreludeFunction2(adapter)::invoke)
            uniqueRegistry.entries["ssmlIsInitialChar"] =
                FuncValue(PreludeFunction3(adapter)::invoke)
            uniqueRegistry.entries["ssmlNormalizeString"] =
                FuncValue(PreludeFunction4(adapter)::invoke)
            uniqueRegistry.entries["ssmlMatchMultiPrefix"] =
                FuncValue(PreludeFunction5(adapter)::invoke)
            uniqueRegistry.entries["ssmlMatchLeftAnchorSubstr"] =
                FuncValue(PreludeFunction6(adapter)::invoke)
            uniqueRegistry.entries["ssmlScoreMatch"] =
                FuncValue(PreludeFunction7(adapter)::invoke)
            uniqueRegistry.entries["ssmlScoreUsageTimes"] =
                FuncValue(PreludeFunction8(adapter)::invoke)
        }
        // These entries are added whether or not SSML is available; only rangeTo is built without
        // the adapter.
        uniqueRegistry.entries["validateLinking"] =
            FuncValue(PreludeFunction9(adapter)::invoke)
        uniqueRegistry.entries["currentUserId"] =
            FuncValue(PreludeFunction10(adapter)::invoke)
        uniqueRegistry.entries["addUrlParam"] =
            FuncValue(PreludeFunction11(adapter)::invoke)
        uniqueRegistry.entries["isConnected"] =
            FuncValue(PreludeFunction12(adapter)::invoke)
        uniqueRegistry.entries["isNetworkMetered"] =
            FuncValue(PreludeFunction13(adapter)::invoke)
        uniqueRegistry.entries["connectedNetworkTypes"] =
            FuncValue(PreludeFunction14(adapter)::invoke)
        uniqueRegistry.entries["rangeTo"] =
            FuncValue(PreludeFunction15()::invoke)
        // The same factory is reused by updateWorkflows to link every later batch of definitions
        // against this registry and function table.
        workflowRunner = WorkflowFactory(registry, uniqueRegistry, MultiListenerAdapter(context), context)
    }

    /**
     * Runs the autosuggest workflow, records the containers from the result and returns the result.
     */
    suspend fun autosuggestInternal(resultSource: ResultCollector, parser: HttpResponse2, cancellationSignal: CancellationSignalHolder): AutosuggestResults {
        val trigger = Trigger.AUTO_SUGGEST
        // Map plus gives the right-hand side priority, so a "signal" key already present in
        // parser.requestData is replaced by the cancellation token.
        val requestData = parser.requestData + mapOf("signal" to cancellationSignal.cancellationSignal)
        // coroutineScope returns only after every child coroutine started inside it has finished,
        // and a failure there propagates before anything is recorded.
        val results = coroutineScope {
            runAutosuggestWorkflow(
                owner = this@DiscoveryWorkflowsBase,
                trigger = trigger,
                inputs = requestData,
                virtualRequest = resultSource,
                parser = ContainersResultParser.INSTANCE)
        }
        // Container contents are concatenated in container order; for example, containers holding
        // 2 and 3 items give a list of 5.
        val contentList = mutableListOf<Any?>()
        for (container in results.containers) {
            contentList.addAll(container.content)
        }

        // This holds one label per container, including containers with no content, so its size
        // can differ from contentList.
        val hitsLabels = ArrayList<Any>(results.containers.map {
            it.containerType
        })

        resultSource.addGlobalData(
            mapOf(
                "containers" to hitsLabels
            )
        )
        // The same flattened list goes to both recordings; the unified-entities action also
        // receives the parser.
        requestRecorder.recordVirtualRequest(AutosuggestResultsAction(resultSource, contentList as List<AbstractDiscoveryItem>))
        requestRecorder.recordUnifiedEntities(AutosuggestUnifiedEntitiesAction(resultSource, parser, contentList as List<AbstractDiscoveryItem>))
        return results
    }

    /**
     * Runs the workflow registered under [role] with the given request data.
     */
    suspend fun runWorkflow(role: String, requestData: Map<String, Any?>): WorkflowResult {
        // Unlike the trigger methods, this adds no cancellation signal and records nothing;
        // requestData is passed to the step exactly as given.
        val workflow = registry.findStep(role)
        // Each run gets a fresh context with no cached variables and a new ChannelExpressionTracker, so no
        // variables carry over between runs.
        val context = MapWorkflowContext(
            values = requestData,
            workflows = WorkflowCatalog.EMPTY,
            runtime = ChannelExpressionTracker(),
            metadata = BasicExpressionPrinter()
        )
        return workflow.run(context)
    }

    /**
     * Runs the search workflow, records the containers from the result and returns the result.
     */
    suspend fun searchInternal(resultSource: ResultSource, parser: RequestContext, cancellationSignal: CancellationSignalHolder): SearchResults {
        val trigger = Trigger.SEARCH
        // A RequestContext that is not an HttpResponse2 makes this cast throw ClassCastException
        // before any workflow runs.
        val requestData = (parser as HttpResponse2).requestData + mapOf("signal" to cancellationSignal.cancellationSignal)
        val results = coroutineScope {
            runSearchWorkflow(
                owner = this@DiscoveryWorkflowsBase,
                trigger = trigger,
                inputs = requestData,
                virtualRequest = resultSource,
                parser = ContainersWithFallbackParser.INSTANCE)
        }
        val contentList = mutableListOf<Any?>()
        for (container in results.containers) {
            contentList.addAll(container.content)
        }
        val hitsLabels = ArrayList<Any>(results.containers.map {
            it.containerType
        })

        // The same cast to ResultCollector applies here; autosuggestInternal takes a
        // ResultCollector directly and needs no cast.
        val resultCollector = resultSource as ResultCollector
        resultCollector.addGlobalData(
            mapOf(
                "containers" to hitsLabels
            )
        )

        requestRecorder.recordVirtualRequest(SearchResultsAction(resultCollector, contentList as List<AbstractDiscoveryItem>))

        // The original RequestContext is passed here, not the merged requestData, so the recorded
        // inputs do not include "signal".
        requestRecorder.recordUnifiedEntities(SearchUnifiedEntitiesAction(resultCollector, parser, contentList as List<AbstractDiscoveryItem>))
        return results
    }

    /**
     * Removes registered workflow components that no trigger uses any more
     * and returns the names of the components that are still in use.
     */
    private fun pruneUnregisteredWorkflows(): java.util.ArrayList<String> {
        val registeredWorkflows = java.util.ArrayList<String>()

        // For example, triggers pointing at "s", where "s" depends on "a" and "b", give {s, a, b};
        // trigger values with no registered workflow add nothing.
        val usedWorkflows = mutableSetOf<String>()
        triggers.values.forEach {
            val workflow = registry.workflows[it]
            if (workflow != null) {
                usedWorkflows.add(workflow.name)
                usedWorkflows.addAll(workflow.dependencies.map { it.name })
            }
        }

        // Action workflows are never pruned.
        fun isMeta(it: Any?): Boolean = it is ActionWorkflow

        // Remove step and workflows that are no longer used.
        registry.getSteps().filterNot(::isMeta).forEach {
            if (usedWorkflows.contains(it.name)) {
                registeredWorkflows.add(it.name) // Used
            } else {
                val removedName = it.name
                registry.workflows.remove(removedName)
                // The level check means the debug message is built only when debug logging is
                // enabled.
                if (context.level >= WorkflowLogger.Level.DEBUG)
                    context.writer.debug("DiscoveryWorkflows unregistered workflow component: ${it.name}")
            }
        }
        return registeredWorkflows
    }

    /**
     * Drops the workflows that no trigger uses and returns the names still in use.
     */
    internal fun syncRegistry(): List<String> = pruneUnregisteredWorkflows()

    /**
     * Updates the workflows and triggers with new values. Returns a RegistryUpdateResultImpl with the list of workflows still in use and a boolean indicating success.
     *
     * This function guarantees that no more than one thread is performing state changes within this object.
     */
    @Synchronized
    internal fun updateWorkflows(newTriggers: Map<Trigger, String>, newWorkflows: List<WorkflowDefinition>): RegistryUpdateResultImpl {
        // Process workflows and note whether the update succeeded.
        val success = try {
            // Linking runs before any trigger is assigned, so if it throws, the triggers map keeps
            // its old values.
            workflowRunner.linkDependencies(newWorkflows)

            // New triggers are merged: a trigger that is already mapped is replaced, and triggers
            // absent from newTriggers keep their existing values.
            newTriggers.forEach { (trigger, workflow) ->
                triggers[trigger] = workflow
            }
            true
        } catch (e: Exception) {
            if (context.level >= WorkflowLogger.Level.ERROR)
                context.writer.error("DiscoveryWorkflows error updating workflows!", e)
            false
        }
        // Pruning runs whether or not linking succeeded, using whatever the triggers map holds at
        // that moment.
        val registeredWorkflows = pruneUnregisteredWorkflows()

        return RegistryUpdateResultImpl(registeredWorkflows, success)
    }

    /**
     * Runs the zero-state workflow, records the containers from the result and returns the result.
     */
    suspend fun zerostateInternal(resultSource: ResultSource, parser: RequestContext, cancellationSignal: CancellationSignalHolder): ZeroStateResults {
        val trigger = Trigger.ZERO_STATE
        // The same ClassCastException rule as search applies, and "signal" again overrides any
        // existing key.
        val requestData = (parser as HttpResponse2).requestData + mapOf("signal" to cancellationSignal.cancellationSignal)
        val results = coroutineScope {
            // Zero state uses ContainersOnlyParser, where search uses ContainersWithFallbackParser
            // and autosuggest uses ContainersResultParser.
            runZeroStateWorkflow(
                owner = this@DiscoveryWorkflowsBase,
                trigger = trigger,
                inputs = requestData,
                virtualRequest = resultSource,
                parser = ContainersOnlyParser.INSTANCE)
        }
        val contentList = mutableListOf<Any?>()
        for (container in results.containers) {
            contentList.addAll(container.content)
        }
        val hitsLabels = ArrayList<Any>(results.containers.map {
            it.containerType
        })

        // The container labels are added to the collector before either recording, as in the other
        // two trigger methods.
        val resultCollector = resultSource as ResultCollector
        resultCollector.addGlobalData(
            mapOf(
                "containers" to hitsLabels
            )
        )

        requestRecorder.recordVirtualRequest(ZeroStateResultsAction(resultCollector, contentList as List<AbstractDiscoveryItem>))
        requestRecorder.recordUnifiedEntities(ZeroStateUnifiedEntitiesAction(resultCollector, parser, contentList as List<AbstractDiscoveryItem>))
        return results
    }
}

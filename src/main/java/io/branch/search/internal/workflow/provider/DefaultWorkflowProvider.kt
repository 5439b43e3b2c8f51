/*
 * Loads the bundled default workflow definitions from the "defaultWorkflows" assets folder for a
 * list of triggers. For each trigger, every asset whose name starts with the trigger's name is
 * decoded as JSON, and files that fail are logged and dropped. The result pairs each trigger with
 * its same-named definition, alongside the list of all decoded definitions.
 */
package io.branch.search.internal.workflow.provider

import android.content.Context
import workflow.dto.WorkflowDefinition
import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.WorkflowRegistry
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import app.loader.Loader
import app.loader.LoaderFactory

class DefaultWorkflowProvider(
    private val context: Context,
    private val logger: WorkflowLogger,
    private val triggers: List<Trigger>
) :
    Loader {

    /**
     * The registry passed to create is ignored; each call builds a new provider from the factory's
     * constructor values.
     */
    class DefaultWorkflowProviderFactory(
        private val context: Context,
        private val logger: WorkflowLogger,
        private val triggersToLoad: List<Trigger>
    ) :
        LoaderFactory {
        override fun create(register: WorkflowRegistry): DefaultWorkflowProvider {
            return DefaultWorkflowProvider(context, logger, triggersToLoad)
        }
    }

    override fun load(): Pair<Map<Trigger, String>, List<WorkflowDefinition>> {
        val triggerWorkflowDefinitionFileName = mutableMapOf<Trigger, String>()
        val workflowsResult = mutableListOf<WorkflowDefinition>()

        // If the listing is null, the ?. chains below skip every trigger and both results come
        // back empty.
        val workflowsJson = context.assets.list("defaultWorkflows")

        triggers.forEach { trigger ->
            workflowsJson?.filter { it.startsWith(trigger.name) }?.mapNotNull {
                val stream = context.assets.open("defaultWorkflows/$it")
                val wfWrapper = try {
                    stream.use { s -> Json.decodeFromStream(WorkflowDefinition.serializer(), s) }
                } catch (e: Exception) {
                    null
                }
                if (wfWrapper == null) {
                    if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                        logger.writer.error("${DefaultWorkflowProvider::class.java.name}.load: WorkflowDefinition deserialization failed")
                    }
                }
                wfWrapper
            }?.forEach { workflowDefinition ->
                if (trigger.name.equals(
                        workflowDefinition.name,
                        ignoreCase = true
                    )
                ) {
                    triggerWorkflowDefinitionFileName[trigger] = workflowDefinition.name
                }
                workflowsResult.add(workflowDefinition)
            }
        }
        return triggerWorkflowDefinitionFileName to workflowsResult
    }
}

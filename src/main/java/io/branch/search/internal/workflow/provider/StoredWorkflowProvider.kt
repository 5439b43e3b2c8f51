/*
 * Builds the workflows to register from those stored on disk, then fills any trigger left unmapped
 * with a bundled default. load takes a snapshot from the WorkflowManager and decodes each stored
 * workflow's "<name>.txt" file. It keeps a definition only if every dependency not served by an
 * ActionWorkflow in the registry is another decoded stored workflow. Stored trigger mappings
 * survive only if they point to a kept workflow. Triggers in Trigger.allUsed that still have no
 * mapping are loaded through DefaultWorkflowProvider, and both results are concatenated.
 */
package io.branch.search.internal.workflow.provider

import android.content.Context
import workflow.dto.WorkflowDefinition
import io.branch.workfloworchestration.core.dependencies
import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.sdk.workflows.discovery.storage.WorkflowsSnapshotImpl
import io.branch.workfloworchestration.core.ActionWorkflow
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.WorkflowRegistry
import java.io.File
import kotlinx.serialization.json.Json
import app.loader.Loader
import app.loader.LoaderFactory
import workflow.WorkflowManager

class StoredWorkflowProvider(
    private val context: Context,
    private val workflowManager: WorkflowManager,
    private val logger: WorkflowLogger,
    private val register: WorkflowRegistry
) : Loader {

    class StoredWorkflowProviderFactory(
        private val context: Context,
        private val workflowManager: WorkflowManager,
        private val logger: WorkflowLogger
    ) :
        LoaderFactory {
        override fun create(register: WorkflowRegistry): Loader {
            return StoredWorkflowProvider(context, workflowManager, logger, register)
        }
    }

    /**
     * Returns the default mappings and definitions for every used trigger absent from
     * storedTriggers, or two empty collections when all are covered.
     */
    private fun loadMissingTriggers(
        storedTriggers: Map<Trigger, String>,
        registerSnapshot: WorkflowRegistry
    ): Pair<Map<Trigger, String>, List<WorkflowDefinition?>> {
        val defaultTriggers = Trigger.allUsed.filterNot { trigger ->
            storedTriggers.containsKey(trigger)
        }
        return if (defaultTriggers.isNotEmpty()) {
            DefaultWorkflowProvider.DefaultWorkflowProviderFactory(context, logger, defaultTriggers)
                .create(registerSnapshot)
                .load()
        } else {
            emptyMap<Trigger, String>() to emptyList()
        }
    }


    override fun load(): Pair<Map<Trigger, String>, List<WorkflowDefinition?>> {
        // The cast throws ClassCastException if the manager returns another snapshot type; the
        // concrete type supplies fileStore.
        val snapshot = workflowManager.createSnapshot() as WorkflowsSnapshotImpl

        // Names of workflows the registry already provides as actions; dependencies on them need
        // no stored definition.
        val availableActions = register.steps.filterIsInstance<ActionWorkflow>().map { it.workflow.name }.toSet()
        val workflowDependencies = mutableMapOf<String, List<String>>()
        val workflowDefinitions = mutableMapOf<String, WorkflowDefinition?>()

        snapshot.workflows.forEach { workflowName ->
            val fileName = "$workflowName.txt"

            //Create a file name path of a file that contains workflow JSON.
            val path = snapshot.fileStore.filesDir.resolve(fileName)

            //check if file that contains workflow JSON exists
            val jsonFile: File? = if (path.exists()) {
                path
            } else {
                null
            }

            jsonFile?.readText()?.let { workflowJson ->
                var definition: WorkflowDefinition?

                //if this is not resolved, it means that json deserialization fails
                definition = try {
                    Json.decodeFromString(WorkflowDefinition.serializer(), workflowJson)
                } catch (e: Exception) {
                    null
                }

                definition?.let {
                    workflowDefinitions[workflowName] = it
                    // Only dependencies outside availableActions are recorded, so an empty list
                    // means the workflow needs nothing from storage.
                    workflowDependencies[workflowName] =
                        it.dependencies().filterNot { action ->
                            availableActions.contains(action)
                        }
                } ?: run {
                    if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                        logger.writer.error("${StoredWorkflowProvider::class.java.name}.load: $workflowName workflowDefinition deserialization failed")
                    }
                }
            }
        }

        // A workflow passes when each recorded dependency was decoded. For example, A depending on
        // registered action x and on workflow B is kept only if B.txt decoded. The check is one
        // level deep: B itself need not pass.
        val validWorkflows = workflowDefinitions.filter { entry ->
            workflowDependencies[entry.key]?.all { dependency -> workflowDefinitions.containsKey(dependency) } ?: true
        }
        val triggers = snapshot.triggers.mapNotNull {
            // Trigger.valueOf throws for a stored key that names no Trigger; runCatching turns
            // that into null, which drops the entry.
            runCatching {
                val trigger = Trigger.valueOf(it.key)
                val workflowDefinitionName = it.value
                if (validWorkflows.containsKey(workflowDefinitionName)) {
                    trigger to workflowDefinitionName
                } else {
                    null
                }
            }.getOrNull()
        }.toMap()


        val (missingTriggers, missingWorkflows) = loadMissingTriggers(triggers, register)

        // missingTriggers only holds keys absent from triggers, so the merge never overwrites a
        // stored mapping.
        val completeTriggers = triggers + missingTriggers
        val completeWorkflows = validWorkflows.values + missingWorkflows

        return completeTriggers to completeWorkflows
    }
}

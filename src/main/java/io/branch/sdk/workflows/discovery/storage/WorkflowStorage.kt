/*
 * Stores workflow files and a trigger table in a bnc_workflows folder under the registry's files
 * directory, behind the WorkflowManager interface. Triggers are kept one per line as key=value in
 * Triggers.txt, and every other file except the temp trigger file counts as a workflow.
 * createSnapshot reads both under the shared lock, so the triggers and the workflow list in one
 * snapshot come from the same locked pass. Writing triggers and deleting files go through the
 * FileManager without taking the lock.
 */
package io.branch.sdk.workflows.discovery.storage

import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.search.internal.workflow.WorkflowLoggerAdapter
import io.branch.search.internal.workflow.WorkflowRegistry2
import io.branch.workfloworchestration.core.WorkflowLogger
import workflow.WorkflowManager
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal class WorkflowStorage(
    internal val registry: WorkflowRegistry2,
    internal val logger: WorkflowLoggerAdapter,
    isDebug: Boolean
) : WorkflowManager {

    /**
     * Assigned in init only after the debug cleanup has run.
     */
    internal val fileStore: FileManager

    internal val triggersFileName = "Triggers.txt"
    internal val tempTriggersFileName = "TempTriggers.txt"

    /**
     * Reentrant, so createSnapshot can call readTriggers and listWorkflowFiles, which take it
     * again, while it already holds it.
     */
    internal val lock = ReentrantLock()

    init {
        val internalDirectory = registry.getFilesDir()

        // Debug builds start from an emptied folder: every entry directly inside bnc_workflows is
        // deleted, though File.delete leaves non-empty subfolders in place.
        if (isDebug) {
            val workflows2 = internalDirectory.resolve("bnc_workflows")
            if (workflows2.exists()) {
                workflows2
                    .listFiles()
                    ?.forEach { it.delete() }
            }
        }

        fileStore =
            FileManager(
                directory = internalDirectory,
                folderName = "bnc_workflows"
            )
    }


    override fun createSnapshot(): WorkflowsSnapshotImpl {
        lock.withLock {
            val triggers = readTriggers()
            val workflows = listWorkflowFiles()
            val result = WorkflowsSnapshotImpl(
                fileStore = fileStore,
                triggers = triggers,
                workflows = workflows
            )

            // The id is the data-class hashCode, so two snapshots with equal contents log the same
            // id.
            if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) logger.writer.debug(
                "Create workflows snapshot id: ${result.hashCode()}"
            )

            return result
        }
    }

    /**
     * Not under the lock; a failed delete, including a missing file, is only logged, at ERROR
     * level.
     */
    override fun deleteFile(name: String) {
        if (!fileStore.deleteFile(name) && logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal)
            logger.writer.error("WorkflowManager Couldn't delete $name")
    }


    /**
     * Each line is split on "=": "A=wf1" maps A to wf1 if A is a Trigger constant name, "A=wf1=x"
     * keeps only wf1, and a line with no "=" has no value and is dropped. A missing file gives an
     * empty map, and for a repeated key toMap keeps the last line.
     */
    fun readTriggers(): Map<String, String> {
        lock.withLock {
            return fileStore.readLines(triggersFileName).orEmpty()
                .mapNotNull { fileLine ->
                    fileLine.split("=")
                        .let { keyValues ->
                            val key = keyValues.getOrNull(0)
                            val value = keyValues.getOrNull(1)
                            // A missing key passes here and is dropped by the null check below
                            val isTrigger = key == null || try {
                                // Serves only as a name check; valueOf throws for any string that
                                // is not a constant name, including an empty line.
                                Trigger.valueOf(key)
                                true
                            } catch (e: Exception) {
                                false
                            }
                            if (isTrigger && key != null && value != null) Pair(key, value) else null
                        }
                }
                .toMap()
        }
    }


    /**
     * Every file except the two trigger files is a workflow, listed by its name without ".txt"
     * (the name its readers resolve "<name>.txt" from).
     */
    fun listWorkflowFiles(): List<String> {
        lock.withLock {
            return fileStore
                .files
                .mapNotNull {
                    val name = it.name
                    it.takeIf { isWorkflowFile(name) }?.nameWithoutExtension
                }
        }
    }

    fun isWorkflowFile(name: String): Boolean =
        name != triggersFileName && name != tempTriggersFileName


    /**
     * Writes one key=value line per entry to the named file, replacing its contents; readTriggers
     * reads these back as written only when neither key nor value contains "=" or a newline.
     */
    fun writeTriggers(
        name: String,
        triggers: Map<String, String>
    ) {
        fileStore.openWriter(name)
            .use { stream ->
                for ((key, value) in triggers) {
                    stream.append("$key=$value")
                    stream.append('\n')
                }
            }
    }
}

/*
 * Writes a new set of workflows and their triggers to the workflow storage, updates the storage's
 * registry, and keeps a snapshot taken at construction so the write can be undone. The storage
 * lock is taken in commit() and released only in deleteUnusedFiles(), so callers must call
 * commit() and then deleteUnusedFiles(); rollback() locks on its own. Triggers are staged in a
 * temporary file when the stored triggers are not empty, and swapped in only after the registry
 * accepts the update.
 */
package io.branch.search.internal.rawsqlite

import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.sdk.workflows.discovery.storage.RegistryUpdateResultImpl
import io.branch.sdk.workflows.discovery.storage.WorkflowStorage
import io.branch.sdk.workflows.discovery.storage.WorkflowsSnapshotImpl
import io.branch.workfloworchestration.core.WorkflowLogger
import workflow.WorkflowManager
import workflow.WorkflowSnapshot
import holder.WorkflowHolder

internal class WorkflowFileSync(
    private val workflows: Map<String, WorkflowHolder>,
    private val workflowManager: WorkflowManager
) {

    /**
     * Created with the object, before any commit, so it reflects the files and triggers present
     * beforehand; rollback() restores from it.
     */
    private val snapshot: WorkflowSnapshot = (workflowManager as WorkflowStorage).createSnapshot()

    /**
     * Set by commit(); tells deleteUnusedFiles() that commit() holds the lock it must release.
     */
    private var hasPendingCleanup = false

    /**
     * Set only at the very end of commit(), so a commit that threw midway leaves rollback() doing
     * nothing.
     */
    private var hasCommitted = false

    /**
     * Workflow names the registry reported in commit(); while null, cleanup deletes nothing but
     * still unlocks.
     */
    private var snapshotFileNames: List<String>? = null

    fun deleteUnusedFiles() {
        if (hasPendingCleanup) {
            val names = snapshotFileNames
            val storage = workflowManager as WorkflowStorage
            val lock = storage.lock
            try {
                if (names != null) {
                    for (file in storage.fileStore.files) {
                        // With registry names [a], a workflow file named b.txt is deleted while
                        // a.txt stays.
                        if (storage.isWorkflowFile(file.name) && !names.contains(file.nameWithoutExtension)) {
                            val logger = storage.logger
                            if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
                                logger.writer.debug("Deleting unused workflow file " + file.name)
                            }
                            storage.deleteFile(file.name)
                        }
                    }
                }
            } finally {
                // releases the lock taken in commit()
                lock.unlock()
            }
        }
    }

    fun rollback() {
        if (hasCommitted) {
            val storage = workflowManager as WorkflowStorage
            val fileStore = storage.fileStore
            val logger = storage.logger
            val lock = storage.lock
            // Holds the storage lock for the whole restore, released in the finally below.
            lock.lock()
            try {
                if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                    logger.writer.error("Workflow update rollback initiated")
                }
                if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("Rollback to workflows snapshot id: " + snapshot.hashCode())
                }
                // delete every workflow file that was not part of the snapshot
                for (file in fileStore.files) {
                    // Removes any file in the store whose base name is not a workflow in the
                    // snapshot, which includes files that commit() added.
                    if (!(snapshot as WorkflowsSnapshotImpl).workflows.contains(file.nameWithoutExtension)) {
                        fileStore.deleteFile(file.name)
                    }
                }
                // Writes the snapshot's triggers back to the triggers file, replacing what
                // commit() wrote.
                storage.writeTriggers(storage.triggersFileName, (snapshot as WorkflowsSnapshotImpl).triggers)
                if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
                    logger.writer.debug("Rollback to workflows snapshot id: " + snapshot.hashCode() + " succeeded")
                }
            } finally {
                lock.unlock()
            }
        }
    }

    fun commit() {
        // Set before the lock is taken, so deleteUnusedFiles() unlocks even if the rest of
        // commit() throws.
        hasPendingCleanup = true
        val storage = workflowManager as WorkflowStorage
        // released in deleteUnusedFiles()
        storage.lock.lock()
        val logger = storage.logger
        // drop triggers that are not known
        val validated = workflows.mapValues { (_, entry) ->
            var value = entry
            val trigger = value.trigger
            if (trigger != null) {
                try {
                    // valueOf throws for a name it does not recognise; only such entries are
                    // passed through filterInvalidTrigger, the rest stay unchanged.
                    Trigger.valueOf(trigger)
                } catch (e: Exception) {
                    if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
                        logger.writer.debug("Trigger \"" + value.trigger + "\" was nullified")
                    }
                    value = value.filterInvalidTrigger(value.workflow)
                }
            }
            value
        }
        val fileStore = storage.fileStore
        val tempTriggersFile = storage.tempTriggersFileName
        // A leftover temporary triggers file is removed before staging a new one.
        if (fileStore.exists(tempTriggersFile)) {
            storage.deleteFile(tempTriggersFile)
        }
        val currentTriggers = storage.readTriggers()
        // Starts from the stored triggers and overlays the new ones; e.g. {open: A} plus workflow
        // B with trigger open gives {open: B}, and unclaimed triggers keep their old workflow.
        val updatedTriggers = LinkedHashMap<String, String>()
        updatedTriggers.putAll(currentTriggers)
        for ((name, entry) in validated) {
            val trigger = entry.trigger
            if (trigger != null) {
                updatedTriggers[trigger] = name
            }
        }
        // With existing triggers the new map goes to the temporary file so the current file
        // survives a failed registry update; with none, it is written straight to the triggers
        // file.
        val isEmpty = currentTriggers.isEmpty()
        val triggersFile = storage.triggersFileName
        // existing triggers are replaced only once the registry update succeeded
        storage.writeTriggers(if (!isEmpty) tempTriggersFile else triggersFile, updatedTriggers)
        val contents = validated.mapValues { it.value.workflow }
        for ((name, content) in contents) {
            // Each workflow is stored as <name>.txt, replacing any existing file of that name.
            val fileName = "$name.txt"
            if (fileStore.exists(fileName)) {
                fileStore.deleteFile(fileName)
            }
            fileStore.writeFile(fileName, content)
        }
        val result = storage.registry.updateRegistry(validated) as RegistryUpdateResultImpl
        if (result.isSuccessful) {
            if (logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
                logger.writer.debug("Workflow registry update succeeded")
            }
            if (fileStore.exists(tempTriggersFile)) {
                // The swap deletes the old triggers file, then renames the temporary one over it;
                // either failure is only logged.
                if (fileStore.deleteFile(triggersFile)) {
                    if (!fileStore.filesDir.resolve(tempTriggersFile)
                            .renameTo(fileStore.filesDir.resolve(triggersFile)) &&
                        logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal
                    ) {
                        logger.writer.error("WorkflowManager Couldn't rename $tempTriggersFile to $triggersFile")
                    }
                } else if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                    logger.writer.error("WorkflowManager Couldn't delete $triggersFile before swapping triggers file")
                }
            }
        } else {
            if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                logger.writer.error("WorkflowManager Workflow registry update failed")
            }
            // On failure the staged triggers and every workflow file just written are deleted.
            fileStore.deleteFile(tempTriggersFile)
            for (name in validated.keys) {
                storage.deleteFile("$name.txt")
            }
        }
        // Recorded whether or not the registry update succeeded; deleteUnusedFiles() keeps only
        // these names.
        snapshotFileNames = result.registryWorkflows
        hasCommitted = true
    }
}

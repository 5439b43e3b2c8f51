package workflow

/**
 * The stored workflow files: snapshots of the triggers and workflow texts, and file removal.
 */
interface WorkflowManager {
    fun createSnapshot(): WorkflowSnapshot

    fun deleteFile(name: String)
}

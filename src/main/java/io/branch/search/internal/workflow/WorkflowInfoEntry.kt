package io.branch.search.internal.workflow

/**
 * One entry of WorkflowInfo's workflows list: the trigger that starts the workflow (null when none
 * does), its name and the SHA-256 hex of its text. TriggerJsonConverter writes these as "trigger",
 * "name" and "checksum".
 */
internal data class WorkflowInfoEntry(
    val trigger: String?,
    val name: String,
    val checksum: String
)

package workflow.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Workflow定义, jobs 以名称为键
 */
@Serializable
data class WorkflowDefinition(
    val name: String,
    val imports: List<String>? = null,
    val inputs: Map<String, JsonElement>? = null,
    val jobs: Map<String, JobDefinition>,
    val outputs: JsonElement? = null,
)

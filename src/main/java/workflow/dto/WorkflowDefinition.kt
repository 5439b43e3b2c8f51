package workflow.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.f_2
import kotlinx.serialization.json.o_2

/**
 * Workflow定义, jobs 以名称为键
 */
@Serializable
data class WorkflowDefinition(
    val name: String,
    val imports: List<String>? = null,
    val inputs: Map<String, @Serializable(with = o_2::class) f_2>? = null,
    val jobs: Map<String, JobDefinition>,
    val outputs: f_2? = null,
)

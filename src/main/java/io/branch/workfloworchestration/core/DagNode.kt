/*
 * One graph node: optional condition, its workflow, input/output expressions, and parent and
 * insertion-ordered child ids.
 */
package io.branch.workfloworchestration.core

public data class DagNode(
    val id: String,
    val `if`: Expression?,
    val workflow: Workflow,
    val inputs: Map<String, Expression>,
    val output: Expression?,
    val parents: Set<String>?,
    val inspection: Expression?,
    val children: LinkedHashSet<String>,
    val allowFailure: Expression,
)

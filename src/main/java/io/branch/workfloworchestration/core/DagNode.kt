package io.branch.workfloworchestration.core

public data class DagNode(
    val id: String,
    val `if`: Expression?,
    val workflow: Workflow,
    val inputs: Map<String, Expression>,
    val output: Expression?,
    val parents: Set<DagNode>?,
    val inspection: Expression?,
    val children: LinkedHashSet<DagNode>,
    val allowFailure: Expression,
)

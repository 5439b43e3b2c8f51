/*
 * A named node that holds a mutable set of child nodes.
 */
package app.workflow2

data class WorkflowDependencyNode(val name: String, val children: MutableSet<WorkflowDependencyNode> = mutableSetOf())

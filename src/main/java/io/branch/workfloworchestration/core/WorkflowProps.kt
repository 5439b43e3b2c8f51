/*
 * Bundles the name, catalog, preludes, named DAGs and output expression of a workflow, and looks
 * up DAGs by name.
 */
package io.branch.workfloworchestration.core

data class WorkflowProps(
        val name: String,
        val registry: WorkflowCatalog,
        val preludes: HashMap<*, *>,
        val dags: HashMap<String, DagNode>,
        val outputs: Expression?) {

    /**
     * Returns null when no DAG has that name.
     */
    fun getDag(dagName: String): DagNode? {
        return dags[dagName]
    }
}

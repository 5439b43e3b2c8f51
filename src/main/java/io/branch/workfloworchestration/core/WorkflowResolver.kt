/*
 * Builds a CustomWorkflow for one dependency of spec and registers it in the factory converter's
 * workflow map, working as a callback over dependency nodes. Each call checks the name against
 * requiredNames and that map. It then turns the raw definition's jobs into DagNode entries with
 * parent and child links, and gives the workflow a catalog limited to its imports. Because
 * converter.workflows is both read and written, call order matters: a workflow only sees imports
 * already registered when it is built.
 */
package io.branch.workfloworchestration.core

import app.workflow2.WorkflowDependencyNode
import kotlinx.serialization.json.JsonPrimitive
import workflow.dto.WorkflowDefinition

internal class WorkflowResolver(
    private val requiredNames: HashSet<String>,
    private val context: WorkflowFactory,
    private val spec: WorkflowDependencyNode,
    private val definitions: HashMap<String, WorkflowDefinition>
) : Function1<WorkflowDependencyNode?, Unit> {
    override fun invoke(dep: WorkflowDependencyNode?) {
        // A null dependency node throws NullPointerException here.
        val depName = dep!!.name
        // A name outside requiredNames is accepted only if it is already registered; otherwise
        // resolution fails with MissingRequiredWorkflowException naming both the dependency and
        // spec.
        if (!requiredNames.contains(depName) && context.converter.workflows[depName] == null) {
            throw MissingRequiredWorkflowException("missing ${depName} for ${spec.name}")
        }
        if (!requiredNames.contains(depName)) {
            return
        }
        // Already built names are skipped, so repeated calls for the same dependency build it
        // once.
        if (context.converter.workflows[depName] != null) {
            return
        }
        // A required name that has no raw definition is skipped silently and stays unregistered.
        val rawDefinition = definitions[depName] ?: return
        // When imports is absent the allow-list is empty, so the catalog gets no workflows.
        val allowedNames = rawDefinition.imports?.toSet() ?: setOf<Any>()
        val filteredWorkflows = LinkedHashMap<String, Workflow>()
        // Only workflows registered at this moment are copied, so an import resolved later is
        // missing from this catalog.
        for (entry in context.converter.workflows.entries) {
            if (allowedNames.contains(entry.key)) {
                filteredWorkflows[entry.key] = entry.value
            }
        }
        val definitionRegistry = WorkflowCatalog(filteredWorkflows)
        val nodes = HashMap<String, DagNode>()
        for (nodeEntry in rawDefinition.jobs.entries) {
            val nodeName = nodeEntry.key
            val job = nodeEntry.value
            val requiresList = job.needs
            val dependentsSet = LinkedHashSet<String>()
            val inputsElement = job.inputs
            var inputs: Map<String, Expression> = emptyMap<String, Expression>()
            if (inputsElement != null) {
                val inputMap = LinkedHashMap<String, Expression>(inputsElement.size)
                for (inputEntry in inputsElement.entries) {
                    val key = inputEntry.key
                    val value = inputEntry.value
                    inputMap[key] = context.fromJson(value)
                }
                inputs = inputMap
            }
            // Children are found by scanning every other job's needs for this name. For example,
            // jobs a, b needing [a] and c needing [a, b] give a the children {b, c} and b the
            // child {c}. A job that lists itself is not its own child.
            for (otherEntry in rawDefinition.jobs.entries) {
                val otherName = otherEntry.key
                val otherNeeds = otherEntry.value.needs
                if (nodeName != otherName && otherNeeds != null && otherNeeds.contains(nodeName)) {
                    dependentsSet.add(otherName)
                }
            }
            val resolver = context.registry
            val ifElement = job.`if`
            val ifExpression = ifElement?.let { isVarEmbedded(it, resolver) }
            val use = job.use
            val ref = context.converter.findStep(use)
            val inspectElement = job.inspection
            val inspection = inspectElement?.let { isVarEmbedded(it, resolver) }
            val outputElement = job.output
            val output = outputElement?.let { isVarEmbedded(it, resolver) }
            // A missing allowFailure is parsed as the JSON literal false.
            val allowFailureElement = job.allowFailure ?: JsonPrimitive(false)
            val allowFailure = context.fromJson(allowFailureElement)
            val node = DagNode(
                id = nodeName,
                `if` = ifExpression,
                workflow = ref,
                inputs = inputs,
                output = output,
                parents = requiresList,
                inspection = inspection,
                children = dependentsSet,
                allowFailure = allowFailure
            )
            nodes.put(nodeName, node)
        }
        val outputsElement = rawDefinition.outputs
        var workflowOutputs: Expression? = null
        if (outputsElement != null) {
            workflowOutputs = context.fromJson(outputsElement)
        }
        val props = WorkflowProps(
            name = rawDefinition.name,
            registry = definitionRegistry,
            dags = nodes,
            preludes = HashMap(context.schema.entries),
            outputs = workflowOutputs
        )
        // Registering under depName makes later calls for this name stop at the already-built
        // check.
        context.converter.workflows[depName] = CustomWorkflow(props, context.environment, context.scope)
    }
}

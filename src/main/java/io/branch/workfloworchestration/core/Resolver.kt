/*
 * Builds and registers an executable workflow for one dependency when it is required and not yet
 * in the registry, and fails fast when a dependency that is not required is also missing. Each
 * node of the dependency's definition becomes a NodeSpec: its arguments, condition, path, fallback
 * and metadata are parsed through the shared context, and its dependents are found by scanning the
 * other nodes. The specs, the filtered inputs and a copy of the context variables form a
 * RequestContext, which is wrapped in a TaskRunnable and stored in context.registry.nodes.
 */
package io.branch.workfloworchestration.core

import definition.WorkflowDefinition
import kotlinx.serialization.json.JsonPrimitive
import app.workflow2.WorkflowDependencyNode

/**
 * Resolves one dependency of [definitionRef]: a dependency that is not required must already be
 * registered, a required one that is not registered yet is built from its definition and registered.
 */
internal class Resolver(
    private val requiredNames: HashSet<String>,
    private val context: ResolverContext,
    private val definitionRef: WorkflowDependencyNode,
    private val definitions: HashMap<String, WorkflowDefinition>
) : (WorkflowDependencyNode) -> Unit {

    override operator fun invoke(dependency: WorkflowDependencyNode) {
        val name = dependency.name
        if (!requiredNames.contains(name)) {
            if (context.registry.nodes[name] == null) {
                throw MissingRequiredWorkflowException("missing $name for ${definitionRef.name}")
            }
        }
        if (!requiredNames.contains(name)) {
            return
        }
        // A required name that is already registered is left untouched, so repeated calls never
        // rebuild it, and a required name with no definition is skipped without error.
        if (context.registry.nodes[name] != null) return
        val definition = definitions[name] ?: return
        val registry = context.registry

        // Build an executable workflow for the dependency and register it by name.
        val inputNames = definition.inputNames?.toSet() ?: emptySet()
        // With a null inputNames the set is empty, so no registry entries are passed in as inputs.
        val inputs = registry.nodes.filterKeys { it in inputNames }
        val available = LikeStateClickListener(inputs)

        val nodeSpecs = HashMap<String, NodeSpec>()
        for ((key, node) in definition.nodes) {
            val dependencies = node.dependencies
            val dependents = LinkedHashSet<String>()
            val arguments = node.arguments?.mapValues { context.toExpression(it.value) }

            // Nodes of the same workflow that depend on this one.
            for ((otherKey, otherNode) in definition.nodes) {
                // For example, if node b lists a among its dependencies, then a's dependents
                // become {b}, while a node that lists itself is not counted.
                if (key != otherKey) {
                    val otherDependencies = otherNode.dependencies
                    if (otherDependencies != null && otherDependencies.contains(key)) {
                        dependents.add(otherKey)
                    }
                }
            }

            val holder = context.holder
            val condition = node.condition?.let { DialogueLiveDataObserver.parse(it, holder) }
            val target = registry.findNode(node.nodeName)
            val path = node.path?.let { DialogueLiveDataObserver.parse(it, holder) }
            val fallback = node.fallback?.let { DialogueLiveDataObserver.parse(it, holder) }
            // A node without metadata gets the expression for JSON false.
            val metadata = context.toExpression(node.metadata ?: JsonPrimitive(false))

            nodeSpecs[key] = NodeSpec(
                key,
                condition,
                target,
                arguments ?: emptyMap(),
                fallback,
                dependencies,
                path,
                dependents,
                metadata
            )
        }

        val output = definition.config?.let { context.toExpression(it) }

        // The HashMap copy keeps later changes to this workflow's variables out of the context's
        // bindings map.
        val variables = HashMap(context.variables.bindings)

        val request = RequestContext(definition.name, available, variables, nodeSpecs, output)

        val runnable = TaskRunnable(request, context.report, context.scope)

        registry.nodes[name] = runnable
    }
}

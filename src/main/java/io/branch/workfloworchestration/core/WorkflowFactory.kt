/*
 * Builds expressions from JSON and links workflow definitions through their dependencies. fromJson
 * walks the JSON recursively and turns nulls, primitives, objects and arrays into expression
 * nodes. A string becomes whatever isVarEmbedded returns when that is non-null. linkDependencies
 * builds a name-keyed graph of definitions and the workflows they need, then traverses it from
 * each definition with a WorkflowResolver.
 */
package io.branch.workfloworchestration.core

import workflow.dto.WorkflowDefinition
import app.workflow2.WorkflowDependencyNode
import io.branch.search.internal.workflow.WorkflowLoggerAdapter
import io.branch.workfloworchestration.json.JsonConverters
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.compat.MultiListenerAdapter
import app.tracking.util.AbstractTrackingDecoder.Companion.traverse
import timing.Clock

public class WorkflowFactory(
    internal val converter: WorkflowRegistryImpl,
    internal val schema: UniqueRegistry,
    internal val registry: MultiListenerAdapter,
    internal val environment: WorkflowLoggerAdapter,
) {
  internal val scope: Clock = Clock.SYSTEM

  public fun fromJson(json: JsonElement): Expression {
    return when (json) {
      is JsonNull -> NullExpression

      is JsonPrimitive -> {
        when (val value = JsonConverters.primitiveToValue(json)) {
          // A primitive that converts to null yields NullExpression, just as JsonNull does.
          null -> return NullExpression
          is String ->
              return isVarEmbedded(value, registry)
                  ?: StringExpression(ExpressionMetadata(null, null), value)
          is Long -> LongExpression(ExpressionMetadata(null, null), value)
          is Double -> DoubleExpression(ExpressionMetadata(null, null), value)
          is Boolean -> BooleanExpression(ExpressionMetadata(null, null), value)
          else -> error("Not allowed value $value")
        }
      }

      is JsonObject -> {
        MapExpression(
            ExpressionMetadata(null, null), LinkedHashMap<Any, Expression>(json.mapValues { (k, v) -> fromJson(v) }))
      }

      is JsonArray -> {
        ListExpression(
            ExpressionMetadata(null, null),
            json.map { v -> fromJson(v) },
        )
      }
    }
  }

  public fun linkDependencies(list: List<WorkflowDefinition>) {
    val graph = mutableMapOf<String, WorkflowDependencyNode>()

    // build graph
    for (wf in list) {
      // getOrPut reuses a node already created as a dependency, so each name has one node even
      // when a dependency is listed before its dependent.
      val node = graph.getOrPut(wf.name) { WorkflowDependencyNode(name = wf.name) }

      wf.dependencies().forEach { hd ->
        val child =
            graph.getOrPut(hd) {
              // Names that are absent from the list still get nodes, but these never gain
              // children.
              WorkflowDependencyNode(
                  name = hd,
              )
            }
        node.children.add(child)
      }
    }

    // Every listed name already has a node from the loop above, so mapNotNull drops nothing. A
    // duplicated name appears here twice.
    val entrypoints = list.mapNotNull { graph[it.name] }

    val wfNames = hashSetOf<String>()
    val wfObjects = hashMapOf<String, WorkflowDefinition>()
    list.forEach {
      // For a duplicated name, the later definition overwrites the earlier one.
      wfObjects[it.name] = it
      wfNames.add(it.name)
    }

    // discover dependencies
    entrypoints.forEach {
      traverse(
          it,
          WorkflowResolver(wfNames, this@WorkflowFactory, it, wfObjects),
      )
    }
  }
}

// The workflows a definition needs registered before it is built: those its jobs use and those it
// imports.
internal fun WorkflowDefinition.dependencies(): Set<String> =
    jobs.values.mapTo(LinkedHashSet()) { it.use } + imports.orEmpty()

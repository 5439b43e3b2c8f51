/*
 * A workflow step that turns the raw maps in the context's "input" list into PseudoContainer
 * objects, using the "request" ResultSource for every entity. For each map it reads "type" and
 * builds entities from its "entities" list through EntityFactory.createEntity. It then wraps those
 * entities, with the optional "title" and "primaryImage", into a container. Maps that yield no
 * entities, or that throw while being read, produce no container. The result keeps input order.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.DataMap
import io.branch.sdk.workflows.discovery.PseudoImage
import io.branch.sdk.workflows.discovery.EntityFactory
import io.branch.sdk.workflows.discovery.PseudoContainer
import io.branch.sdk.workflows.discovery.api.action.delegate.ActionContextDelegate
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.WorkflowStep
import kotlinx.coroutines.runBlocking
import app.metrics2.ResultSource
import kotlin.coroutines.EmptyCoroutineContext

internal class EntityPojoAction(internal val delegate: ActionContextDelegate) : WorkflowStep {
    private val helper = EntityFactory(1)
    override val name: String = "EntityPojoAction"
    @Suppress("UNCHECKED_CAST")
    override suspend fun execute(context: WorkflowContext): Any? {
        // Both required inputs are checked before any item is processed; a missing or mistyped one
        // aborts the whole step rather than skipping one item.
        val rawInput = (context.resolve("input") as? List<Map<String, Any>>
            ?: throw IllegalArgumentException("Required argument 'input' returned null"))
            .map { DataMap(it) }
        val requestInfo = context.resolve("request") as? ResultSource
            ?: throw IllegalArgumentException("Required argument 'request' returned null")
        val containers = mutableListOf<PseudoContainer>()
        for (item in rawInput) {
            var container: PseudoContainer? = null
            try {
                val type = item.getString("type")
                val data = item.data
                // A missing "entities" key gives an empty list, which leads to no container rather
                // than an error.
                val entityPojos = (data["entities"] as List<Map<String, Any>>?) ?: emptyList()
                val entityMaps = entityPojos.map { DataMap(it) }
                val entities = createContainers(entityMaps, requestInfo, type)
                if (entities.isNotEmpty()) {
                    container = PseudoContainer(
                        data["title"] as String?,
                        (data["primaryImage"] as Map<String, String>?)?.let { PseudoImage.ImageFactory.fromMap(it) },
                        entities,
                        type
                    )
                }
            } catch (e: Exception) {
                val logger = delegate.logger
                // The failure is logged only when the logger level's ordinal is at least ERROR's.
                // The exception is not rethrown, so one bad item does not stop the rest.
                if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                    logger.writer.error("Failed to create container", e)
                }
            }
            container?.let { containers.add(it) }
        }
        return containers
    }

    private fun createContainers(entities: List<DataMap>, request: ResultSource, type: String) =
        runBlocking(EmptyCoroutineContext) {
            // Entities for which createEntity returns null are dropped, so the result can be
            // shorter than the input.
            entities.mapNotNull { EntityFactory.createEntity(delegate, it, request, type) }
        }
}

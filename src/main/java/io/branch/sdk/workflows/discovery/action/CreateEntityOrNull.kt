/*
 * Wraps EntityFactory.createEntity as a function value, so a mapper can apply it to each input
 * using the owner's delegate, the request and the container type fixed at construction.
 */
package io.branch.sdk.workflows.discovery.action

import app.metrics2.ResultSource
import io.branch.sdk.workflows.discovery.AbstractDiscoveryItem
import io.branch.sdk.workflows.discovery.DataMap
import io.branch.sdk.workflows.discovery.EntityFactory
import io.branch.workfloworchestration.core.WorkflowLogger

/** Builds the result for one input; a failure is logged and yields null. */
internal class CreateEntityOrNull(
    private val owner: EntityPojoAction,
    private val virtualRequest: ResultSource,
    private val containerType: String
) : (DataMap) -> AbstractDiscoveryItem? {
    override fun invoke(downloadTaskDispatchHandler: DataMap): AbstractDiscoveryItem? {
        return try {
            EntityFactory.createEntity(owner.delegate, downloadTaskDispatchHandler, virtualRequest, containerType)
        } catch (e: Exception) {
            val logger = owner.delegate.logger
            // The error is written only when the logger's level is declared at or after ERROR in
            // its enum; otherwise the failure is dropped silently.
            if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                logger.writer.error("Failed to create generic entity", e)
            }
            // Only Exception subclasses reach here, so Errors still propagate.
            null
        }
    }
}

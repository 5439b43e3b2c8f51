package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.DownloadTaskDispatchHandler
import io.branch.sdk.workflows.discovery.EntityBuilder
import io.branch.sdk.workflows.discovery.ResultSource
import io.branch.workfloworchestration.core.WorkflowLogger
import model.ResultSink

/** Builds the result for one input; a failure is logged and yields null. */
class CreateEntityOrNull(
    private val owner: EntityPojoAction,
    private val virtualRequest: ResultSink,
    private val containerType: String
) : (DownloadTaskDispatchHandler) -> ResultSource? {
    override fun invoke(downloadTaskDispatchHandler: DownloadTaskDispatchHandler): ResultSource? {
        return try {
            EntityBuilder.createEntity(owner.context, downloadTaskDispatchHandler, virtualRequest, containerType)
        } catch (e: Exception) {
            val logger = owner.context.logger
            // Logs only when the level's ordinal is at least ERROR's; null is returned either way.
            if (logger.level.ordinal >= WorkflowLogger.Level.ERROR.ordinal) {
                logger.writer.error("Failed to create generic entity", e)
            }
            null
        }
    }
}

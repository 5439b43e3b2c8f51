/*
 * Builds discovery items for a list of input handlers by passing them, with a single shared
 * CreateEntityOrNull, to ParallelMapping's mapper.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.DownloadTaskDispatchHandler
import io.branch.sdk.workflows.discovery.ResultSource
import io.branch.sdk.workflows.discovery.parallel.ParallelMapping
import model.ResultSink

class ContainerCreationTask(
    private val inputs: List<DownloadTaskDispatchHandler>,
    private val owner: EntityPojoAction,
    private val virtualRequest: ResultSink,
    private val containerType: String
) {
    suspend fun run(): List<ResultSource?> {
        // The element type is nullable because CreateEntityOrNull yields null for any input whose
        // creation throws.
        return ParallelMapping.mapper.mapInParallel(
            inputs,
            CreateEntityOrNull(owner, virtualRequest, containerType)
        )
    }
}

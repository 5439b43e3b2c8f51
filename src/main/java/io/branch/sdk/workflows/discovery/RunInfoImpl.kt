/*
 * Holds one workflow run's outcome as a RunResult, adding the workflow name to the api, timing,
 * success, request id and error fields.
 */
package io.branch.sdk.workflows.discovery

import metrics.RunResult
import io.branch.workfloworchestration.core.RunInfo

data class RunInfoImpl(
        val workflow: String, override val api: String,
        override val success: Boolean, override val roundTripTime: Long,
        override val requestId: String, override val exception: String?, override val runInfo: RunInfo?
    ) : RunResult

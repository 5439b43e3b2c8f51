package metrics

import io.branch.workfloworchestration.core.RunInfo

/**
 * The outcome of one workflow run, as the run recorder reports it.
 */
interface RunResult {
    val api: String
    val success: Boolean
    val roundTripTime: Long
    val requestId: String
    val exception: String?
    val runInfo: RunInfo?
}

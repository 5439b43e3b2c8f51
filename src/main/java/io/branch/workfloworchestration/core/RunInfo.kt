package io.branch.workfloworchestration.core

/**
 * RunInfo provides information on how a run was executed.
 */
data class RunInfo(
    /**
     * The time that the run started.
     */
    val startTimeInSec: Double,

    /**
     * The time that the run ended.
     */
    val endTimeInSec: Double,

    /**
     * The status that the run ended in.
     */
    val status: RunStatus,

    /**
     * What data type this node outputted
     */
    val outputType: String,

    /**
     * Contains anything to assist with inspection of the run.
     */
    val inspection: Any? = null,

    /**
     * Should an exception have been thrown, this contains the exception information.
     */
    val exception: Throwable? = null,

    /**
     * Additional details about the run.
     */
    val details: Map<*, *>? = null,

    /**
     * Information about runs within this run.
     */
    val children: Map<*, *>? = null
)

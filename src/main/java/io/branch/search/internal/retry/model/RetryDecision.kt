package io.branch.search.internal.retry.model

/**
 * Model holding the retry policy and timing of a decision
 */
internal class RetryDecision(
    /**Policy for the current value */
    val policyType: RetryPriority,
    /**Time evaluated for this decision */
    val createTime: Long,
    /** The next date time for which a re-send is allowed*/
    val nextTime: Long
)

package io.branch.search.internal

/**
 * Defines a retry policy.
 * - [policyType] the policy type.
 * - [delay] the delay used for rescheduling.
 * - [timeout] the max threshold for the delay period.
 */
class RetryPolicy(
    val policyType: String,
    val delay: Long,
    val timeout: Long,
)

package io.branch.search.internal

/**
 * Retry configuration.
 * - [enabled] whether retries are enabled.
 * - [retryPolicies] the retry policies, if any.
 */
data class RetryConfig(
    val enabled: Boolean = true,

    val retryPolicies: List<RetryPolicy>? = null,
)

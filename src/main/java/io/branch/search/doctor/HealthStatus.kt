package io.branch.search.doctor

/**
 * The health status of the checked system.
 */
enum class HealthStatus {

    /**
     * Signals that the checks found an error.
     */
    ERROR,

    /**
     * Signals that the system is runnable, but there are concerns that the user should be aware of.
     */
    WARNING,

    /**
     * Signals that the system is good.
     */
    SUCCESS
}

package io.branch.search

/**
 * BranchSearch.init always passes DEFAULT.
 */
enum class BranchJobPolicy {
    /**
     * Default job approach.
     */
    DEFAULT,

    /**
     * This approach will forcibly mark the application as doze exempt.
     */
    APP_IS_DOZE_EXEMPT,

    /**
     * This approach will always make sure you cannot dispatch background tasks
     * while there is no internet on the device.
     */
    NO_TASK_WHEN_OFFLINE
}

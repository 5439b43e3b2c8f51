package io.branch.search.internal.offlinemode

import io.branch.search.internal.services.JobType

/**
 * Sealed class to represent only 2 modes of satellite to keep it simple, internal and expandable
 */
internal sealed class NetworkState {

    /**
     * Online state
     *
     * @property forceDeferring to defer event
     */
    data class Online(
        internal val forceDeferring: Boolean = false
    ) : NetworkState()

    /**
     * Class to store offline state data
     *
     * @property defDelay non-qs work delay
     * @property bundleUpdateDelay delay time related bundle update job
     * @property sqDelay qs work delay
     * @property backOffPolicy backOffPolicy for offline work
     * @property forceDeferring to defer event
     */
    data class Offline(
        internal val defDelay: Long,
        internal val bundleUpdateDelay: Long = defDelay,
        internal val sqDelay: Long = defDelay,
        internal val backOffPolicy: Int = 0,
        private val forceDeferring: Boolean = false
    ) : NetworkState() {

        fun isForceDeferring() = forceDeferring

        /**
         * Pairs the job's delay with the shared backoff policy. For example, Offline(defDelay =
         * 5000) gives (5000, 0) for every job, because the other delays default to defDelay.
         */
        fun toDelayPair(jobId: Int): Pair<Long, Int> {
            return delayFor(jobId) to backOffPolicy
        }

        /**
         * Only bundle update and scheduled queries have their own delays. Every other job id falls
         * back to defDelay.
         */
        fun delayFor(jobId: Int): Long {
            return when (jobId) {
                JobType.BUNDLE_UPDATE.id -> bundleUpdateDelay
                JobType.SCHEDULED_QUERIES.id -> sqDelay
                else -> defDelay
            }
        }
    }
}

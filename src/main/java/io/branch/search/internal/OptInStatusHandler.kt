package io.branch.search.internal

import io.branch.search.internal.interfaces.LocalInterface
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.runBlocking

/**
 * Handler for providing synchronous access to opt-in status, and handling the access of
 * status changes.
 */
internal interface OptInStatusHandler {

    /**
     * Retrieve the stored opt-in status.
     *
     * @return the opt-in status
     */
    fun fetchStatus(): io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus

    /**
     * Apply a new status value.
     *
     * @param status  the status
     */
    fun applyStatus(status: io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus)

    /**
     * Forward a status update.
     *
     * @param status  the status
     */
    fun forwardStatus(status: io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus)

    class OptInStatusHandlerImpl(
        private val config: BranchConfiguration,
        private val localInterface: LocalInterface,
        private val analytics: Analytics
    ) : OptInStatusHandler {

        /** @see [OptInStatusHandler.fetchStatus] */
        override fun fetchStatus(): io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus {
            lateinit var status: io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus
            // Blocks the calling thread until the tracking status lookup finishes on the app
            // dispatcher, giving a synchronous result over a suspending call.
            runBlocking(AppScopes.dispatcher) {
                status = localInterface.aggregates!!
            }
            // runBlocking returns only after its block has run, so status is assigned by now. If
            // the lookup throws, the exception propagates and this line is not reached.
            return status
        }

        /** @see [OptInStatusHandler.applyStatus] */
        override fun applyStatus(status: io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus) {
            // The held status and its timestamp are updated before analytics is told.
            with(StatusHolder) {
                config.setStatusAndTime(
                    status.getOptStatus(),
                    status.timestamp
                )
            }
            // Analytics receives only a boolean, so every status other than OPTED_IN is reported
            // as not opted in.
            analytics.onOptInChanged(status.getOptStatus() == BranchConfiguration.TrackingStatus.OPTED_IN)
        }

        /**
         * Forward the status to local database.
         */
        override fun forwardStatus(status: io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus) {
            // Only persists the status. Unlike applyStatus, it does not touch StatusHolder or
            // analytics.
            localInterface.trackAggregate(status)
        }
    }
}

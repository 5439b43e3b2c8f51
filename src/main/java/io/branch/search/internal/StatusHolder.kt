package io.branch.search.internal

import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job

internal class StatusHolder(
    queue: UpdateQueue,
    configProvided: HistoricalTrackingStatus,
    managerActions: OptInStatusHandler
) {
    companion object {
        /**
         * Sets the tracking status and its timestamp on this configuration.
         */
        fun BranchConfiguration.setStatusAndTime(
            status: BranchConfiguration.TrackingStatus,
            timestamp: Long
        ) {
            trackingStatus.set(status)
            trackingStatusTimestamp.set(timestamp)
        }
    }

    private val currentStatus = AtomicReference<HistoricalTrackingStatus>()

    private val statusJob: Job

    init {
        // By default, use the status provided to the config.
        // If a stored one exists, compare the timestamps and pick the most recent one.
        var initialStatus = configProvided
        // Throws unless the queue holds a HistoricalTrackingStatus or null. On equal timestamps
        // the configured status wins.
        val storedNewValue = queue.current as HistoricalTrackingStatus?
        if (storedNewValue != null && storedNewValue.timestamp > initialStatus.timestamp) {
            initialStatus = storedNewValue
        }
        // A stored status that lost the timestamp check, if any.
        val staleStored = storedNewValue?.takeIf { it !== initialStatus }

        // Keep the handler's status if it matches; otherwise forward ours to it.
        val fetched = managerActions.fetchStatus()
        // A matching handler status is kept with its own timestamp, and the handler is not told
        // again.
        if (fetched != null && fetched.status == initialStatus.status) {
            initialStatus = fetched
        } else {
            managerActions.forwardStatus(initialStatus)
        }
        currentStatus.set(initialStatus)

        managerActions.applyStatus(currentStatus.get())

        statusJob = queue.collect { value ->
            value as HistoricalTrackingStatus
            // The first value is the queue's current one; a stored status that lost the
            // timestamp check is ignored here. Equal statuses are ignored whatever
            // their timestamps.
            if (value.status == currentStatus.get().status ||
                (staleStored != null && value.timestamp == staleStored.timestamp &&
                    value.status == staleStored.status)
            ) {
                return@collect
            } else {
                managerActions.applyStatus(value)
                managerActions.forwardStatus(value)
                currentStatus.set(value)
            }
        }
    }
}

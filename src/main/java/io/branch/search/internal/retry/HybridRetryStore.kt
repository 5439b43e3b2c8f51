/*
 * Splits retry storage between a disk-backed RetryStore2 and an in-memory RetryStore. Every read
 * and write passes storageMonitor.runWithDiskFullFallback two lambdas: the disk-store call first
 * and the in-memory call second. The monitor decides which of the two runs. Saving policies
 * through the in-memory lambda raises policiesPending. The object registers itself with the
 * monitor when built. On each health update it copies the in-memory policies (only when pending)
 * and the delayed entries into the disk store.
 */
package io.branch.search.internal.retry

import io.branch.search.internal.health.HealthListener
import io.branch.search.internal.health.HealthMonitor
import io.branch.search.internal.health.runWithDiskFullFallback
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.retry.model.EventState
import io.branch.search.internal.retry.model.RetryDecision
import io.branch.search.internal.retry.model.RetryRecord
import java.util.concurrent.atomic.AtomicBoolean

internal class HybridRetryStore(
    val storageMonitor: HealthMonitor,
    val retryStoreDB: RetryStore2,
    val inMemoryRetryStore: RetryStore
) : RetryRepository, HealthListener {
    // Set when policies could only be kept in memory and still have to be written to disk
    var policiesPending = AtomicBoolean(false)

    init {
        // Registration happens in the constructor, so health updates can reach onHealthUpdate as
        // soon as the object exists.
        storageMonitor.addListener(this)
    }

    override fun save(policies: List<RetryDecision>) {
        storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.save(policies) },
            {
                // The flag is raised before the in-memory save so the next flush knows the disk
                // store is missing these policies.
                policiesPending.set(true)
                inMemoryRetryStore.save(policies)
            }
        )
    }

    // Moves what was kept in memory to the disk store
    override fun onHealthUpdate() {
        BranchLogger.info("Flushing inmemory retry storage")
        try {
            // Policies are copied only while the flag is up, but the entries below are copied on
            // every update, even when that list is empty.
            if (policiesPending.get()) {
                BranchLogger.info("Flushing retry policies")
                retryStoreDB.save(inMemoryRetryStore.getAllEvents())
            }
            val entries = inMemoryRetryStore.getEventsWithDelays()
            BranchLogger.info("Flushing inmemory entries(count = ${entries.size})")
            retryStoreDB.saveEntries(entries)
        } catch (t: Throwable) {
            // Any failure from either store is logged and swallowed here, so it does not propagate
            // to whoever delivered the health update.
            BranchLogger.error("Flush exception ", t)
        }
    }

    override fun getCounts(): Pair<RetryRecord, Long>? {
        return storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.getCounts() },
            { inMemoryRetryStore.getCounts() }
        )
    }

    override fun getEventState(url: String): RetryRecord {
        return storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.getEventState(url) },
            { inMemoryRetryStore.getEventState(url) }
        )
    }

    override fun getEventsByState(vararg state: EventState): List<RetryRecord> {
        return storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.getEventsByState(*state) },
            { inMemoryRetryStore.getEventsByState(*state) }
        )
    }

    override fun updateEventState(
        id: Long,
        state: EventState,
        retryCount: Int?,
        count: Int?
    ) {
        storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.updateEventState(id, state, retryCount, count) },
            { inMemoryRetryStore.updateEventState(id, state, retryCount, count) }
        )
    }

    override fun updateTimestamps(id: Long, timestamps: Long) {
        storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.updateTimestamps(id, timestamps) },
            { inMemoryRetryStore.updateTimestamps(id, timestamps) }
        )
    }

    override fun deleteOlderThan(timestamp: Long) {
        storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.deleteOlderThan(timestamp) },
            { inMemoryRetryStore.deleteOlderThan(timestamp) }
        )
    }

    override fun reset() {
        storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.reset() },
            { inMemoryRetryStore.reset() }
        )
    }

    /**
     * The flush in onHealthUpdate calls the in-memory store's getAllEvents directly instead of
     * this method, so it skips the fallback choice.
     */
    override fun getAllEvents(): List<RetryDecision> {
        return storageMonitor.runWithDiskFullFallback(
            { retryStoreDB.getAllEvents() },
            { inMemoryRetryStore.getAllEvents() }
        )
    }
}
